/*
 * Shows the renderer's map view inside a fragment by forwarding each fragment lifecycle callback
 * to the map held by lifecycleHelper. onAttach hands the helper its activity and starts creating
 * the delegate. The create, view and resume steps go through runOrQueue as LifecycleAction objects
 * tagged with their state, so they run once lifecycleHelper.map exists. Pause and the destroy
 * steps call the map directly and are skipped while it is still null.
 */
package app.climb;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dynamic.LifecycleAction;

/**
 * A map in a framework fragment (MapFragment): the renderer's map view is created through
 * {@link MapLifecycleHelper} and shown inside a frame; each lifecycle step waits for the delegate.
 */
public class BaseMapFragment extends MapViewHost {
    public final MapLifecycleHelper lifecycleHelper = new MapLifecycleHelper(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleHelper.activity = activity;
        lifecycleHelper.createDelegate();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.runOrQueue(savedInstanceState, new LifecycleAction(1) {
            @Override
            public void run() {
                lifecycleHelper.map.onCreate(savedInstanceState);
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FrameLayout frame = new FrameLayout(inflater.getContext());
        // frame is returned at once, and the map's own view is added to it whenever this queued
        // step runs.
        lifecycleHelper.runOrQueue(savedInstanceState, new LifecycleAction(2) {
            @Override
            public void run() {
                // Below anything a subclass laid over the map.
                frame.addView(lifecycleHelper.map.onCreateView(inflater, frame, savedInstanceState), 0);
            }
        });
        return frame;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.runOrQueue(null, new LifecycleAction(5) {
            @Override
            public void run() {
                lifecycleHelper.map.onLifecycle(5);
            }
        });
    }

    @Override
    public void onPause() {
        if (lifecycleHelper.map != null) {
            lifecycleHelper.map.onLifecycle(6);
        } else if (lifecycleHelper.pendingCallbacks != null) {
            // With no map yet, the queued resume step is dropped so it cannot run after the
            // fragment has already paused.
            lifecycleHelper.removeActionsFrom(5);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // There is no queueing here, because without a map there is nothing to tear down.
        if (lifecycleHelper.map != null) {
            lifecycleHelper.map.onLifecycle(7);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (lifecycleHelper.map != null) {
            lifecycleHelper.map.onLifecycle(8);
        }
        super.onDestroy();
    }
}
