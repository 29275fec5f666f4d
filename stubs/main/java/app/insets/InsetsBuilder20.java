/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * WindowInsetsCompat.BuilderImpl20: replaces the system-window insets of the platform insets.
 */
package app.insets;

import android.view.WindowInsets;

public class InsetsBuilder20 extends InsetsBuilder {
    public InsetsBuilder20(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public WindowInsetsCompat build() {
        WindowInsets platform = source.toWindowInsets();
        if (platform == null || systemWindowInsets == null) {
            return source;
        }
        return new WindowInsetsCompat(platform.replaceSystemWindowInsets(systemWindowInsets.left, systemWindowInsets.top,
                systemWindowInsets.right, systemWindowInsets.bottom));
    }
}
