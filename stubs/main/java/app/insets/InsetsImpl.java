/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * WindowInsetsCompat.Impl: the base (pre-API-20) implementation, with no platform insets.
 */
package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;

public class InsetsImpl {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();

    public final WindowInsetsCompat host;
    public WindowInsetsCompat rootWindowInsets;

    public InsetsImpl(WindowInsetsCompat host) {
        this.host = host;
    }

    public void setRootWindowInsets(WindowInsetsCompat rootWindowInsets) {
        this.rootWindowInsets = rootWindowInsets;
    }

    public void copyRootViewBounds(View rootView) {
    }

    public Insets getSystemWindowInsets() {
        return Insets.NONE;
    }
}
