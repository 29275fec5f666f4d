/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it. WindowInsetsCompat.Impl28 (API 28 and up).
 */
package app.insets;

import android.view.WindowInsets;

public class InsetsImpl28 extends InsetsImpl21 {
    public InsetsImpl28(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
