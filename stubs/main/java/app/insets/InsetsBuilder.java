/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * WindowInsetsCompat.BuilderImpl: the base builder, which has no platform insets to change.
 */
package app.insets;

import androidx.core.graphics.Insets;

public class InsetsBuilder {
    public final WindowInsetsCompat source;
    public Insets systemWindowInsets;

    public InsetsBuilder(WindowInsetsCompat source) {
        this.source = source;
    }

    public void setSystemWindowInsets(Insets insets) {
        systemWindowInsets = insets;
    }

    public WindowInsetsCompat build() {
        return source;
    }
}
