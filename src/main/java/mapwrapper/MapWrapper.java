/*
 * Adds nothing to GoogleMapWrapper. Both constructors pass straight through: the map-delegate one,
 * or the fragment-delegate one with its host.
 */
package mapwrapper;

import maps.GoogleMapWrapper;
import mapdelegate.GoogleMapDelegateProxy;
import mapdelegate.MapViewDelegate;

public final class MapWrapper extends GoogleMapWrapper {
    public MapWrapper(GoogleMapDelegateProxy delegate) {
        super(delegate);
    }

    public MapWrapper(Object host, MapViewDelegate viewDelegate) {
        super(host, viewDelegate);
    }
}
