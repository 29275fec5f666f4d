/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it. ViewCompat.Api21Impl: the root window insets of an attached view.
 */
package app.insets;

import android.view.View;
import android.view.WindowInsets;

public final class ViewApi21 {
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsCompat(insets);
    }

    public static float getZ(View view) {
        return view.getZ();
    }
}
