package widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import jp.co.lanrato.prospex.view.WorkaroundMapFragment;

/**
 * A transparent layer over the map: on touch down and up it tells the fragment's callback, so the
 * enclosing ScrollView leaves the gesture to the map.
 */
public final class MapTouchOverlay extends FrameLayout {
    private final WorkaroundMapFragment fragment;

    public MapTouchOverlay(WorkaroundMapFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && fragment.mapCallback != null) {
            fragment.mapCallback.onTouch();
        }
        return super.dispatchTouchEvent(event);
    }
}
