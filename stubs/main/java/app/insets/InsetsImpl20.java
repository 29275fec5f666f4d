/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * WindowInsetsCompat.Impl20: wraps the platform WindowInsets.
 */
package app.insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class InsetsImpl20 extends InsetsImpl {
    public final WindowInsets platformInsets;

    public InsetsImpl20(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public Insets getSystemWindowInsets() {
        return Insets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }
}
