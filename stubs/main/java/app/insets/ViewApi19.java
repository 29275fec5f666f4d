/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ViewCompat.Api19Impl.
 */
package app.insets;

import android.view.View;

public final class ViewApi19 {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
