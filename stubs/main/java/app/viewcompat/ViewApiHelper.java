package app.viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Stand-in for androidx.core ViewCompat.getFitsSystemWindows as library code copied into the app (MultiplexHandler) names it; hands
 * on to the public ViewCompat.
 */
public final class ViewApiHelper {
    public static boolean getFitsSystemWindows(View view) {
        return ViewCompat.getFitsSystemWindows(view);
    }
}
