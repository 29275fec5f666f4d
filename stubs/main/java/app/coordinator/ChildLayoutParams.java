package app.coordinator;

import android.view.ViewGroup;

/**
 * Stand-in for coordinatorlayout's CoordinatorLayout.LayoutParams and its behavior field, read by
 * library code copied into the app (MultiplexHandler). Not app code.
 */
public class ChildLayoutParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
