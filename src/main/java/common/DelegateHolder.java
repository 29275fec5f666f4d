package common;

import app.climb.MapLifecycleHelper;
import dynamic.LifecycleAction;
import maps.GoogleMapWrapper;
import mapwrapper.MapWrapper;

/**
 * Kind 20: the map lifecycle helper's hook, called once the map-fragment delegate exists; it stores
 * the map and runs the queued lifecycle steps. Otherwise: the map's UI settings (UiSettings).
 */
public final class DelegateHolder {
    public final int kind;
    public final Object target;
    public final Object delegate;

    public DelegateHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.delegate = null;
    }

    public DelegateHolder(Object delegate) {
        this.kind = 0;
        this.target = null;
        this.delegate = delegate;
    }

    public final void onDelegateCreated(GoogleMapWrapper map) {
        MapLifecycleHelper helper = (MapLifecycleHelper) target;
        helper.map = (MapWrapper) map;
        // Queued steps run once against the new map, then the queue and saved state are dropped.
        for (Object action : helper.pendingCallbacks) {
            ((LifecycleAction) action).run();
        }
        helper.pendingCallbacks.clear();
        helper.savedState = null;
    }
}
