/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it. WindowInsetsCompat.Impl29 (API 29 and up).
 */
package app.insets;

import android.view.WindowInsets;

public class InsetsImpl29 extends InsetsImpl28 {
    public InsetsImpl29(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
