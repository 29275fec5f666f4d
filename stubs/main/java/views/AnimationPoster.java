package views;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Stand-in for androidx.core ViewCompat.postOnAnimation as library code copied into the app
 * (BleDeviceTask default) names it; hands on to the public ViewCompat.
 */
public final class AnimationPoster {
    public static void postOnAnimation(View view, Runnable action) {
        ViewCompat.postOnAnimation(view, action);
    }
}
