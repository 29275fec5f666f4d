package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import app.viewcompat.InsetsSnapshot;

/**
 * Stand-in for coordinatorlayout's CoordinatorLayout (not a dependency of this app) as library code copied into the app (MultiplexHandler)
 * uses it in onApplyInsets: its last insets (m) and its draw-status-bar flag (n). Not app code.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public InsetsSnapshot m;
    public boolean n;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
