/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import ipc.BinderStub;

/** Stands in for IMarkerDelegate: 1 remove. */
public final class MarkerImpl extends BinderStub {
    public final GoogleMapImpl map;
    public final LatLng position;

    MarkerImpl(GoogleMapImpl map, LatLng position) {
        super("com.google.android.gms.maps.model.internal.IMarkerDelegate", 0);
        this.map = map;
        this.position = position;
    }

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        map.markers.remove(this);
        reply.writeNoException();
        return true;
    }
}
