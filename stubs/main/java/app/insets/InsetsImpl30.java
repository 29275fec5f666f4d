/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * WindowInsetsCompat.Impl30 (API 30 and up), with the consumed instance.
 */
package app.insets;

import android.view.WindowInsets;

public class InsetsImpl30 extends InsetsImpl29 {
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public InsetsImpl30(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
