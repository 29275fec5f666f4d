/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ViewCompat.getLayoutDirection, read by MenuPopupHelper.
 */
package app.insets;

import android.view.View;

public final class ViewCompat2 {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
