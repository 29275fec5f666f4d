/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it. WindowInsetsCompat.Impl21 (API 21 and up).
 */
package app.insets;

import android.view.WindowInsets;

public class InsetsImpl21 extends InsetsImpl20 {
    public InsetsImpl21(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
