/*
 * Stand-in for an R8-merged androidx.activity back callback that support.compat.BackInvokedCompat
 * registers (the OnBackInvokedCallback of OnBackPressedDispatcher); no job reaches it.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

public interface j_2 extends OnBackInvokedCallback {
}
