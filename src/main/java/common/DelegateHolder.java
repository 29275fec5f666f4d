package common;

import app.ui.MultiplexHandler;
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

    /** Kind 20: MultiplexHandler kind 20 stores the map and runs the queued lifecycle steps. */
    public final void onDelegateCreated(MapWrapper map) {
        new MultiplexHandler(kind, target).deliverMap(map);
    }
}
