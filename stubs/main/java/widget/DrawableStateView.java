package widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for appcompat's DropDownListView hover-resolve state (DispatchRunnable kind 24), used
 * only by library code copied into the app. Not app code.
 */
public abstract class DrawableStateView extends View {
    public Object pendingState;

    public DrawableStateView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
