/*
 * Callback that receives a view and its compat insets and returns the insets to use from then on.
 */
package app.insets;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
