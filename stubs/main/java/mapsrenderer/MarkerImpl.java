/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/** Stands in for IMarkerDelegate: 1 remove, 2 getId, 3 setPosition, 4 getPosition. */
public final class MarkerImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";
    public final GoogleMapImpl map;
    public final String id;
    public LatLng position;

    MarkerImpl(GoogleMapImpl map, String id, LatLng position) {
        this.map = map;
        this.id = id;
        this.position = position;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                map.markers.remove(this);
                reply.writeNoException();
                return true;
            case 2:
                reply.writeNoException();
                reply.writeString(id);
                return true;
            case 3:
                position = data.readInt() == 0 ? null : LatLng.CREATOR.createFromParcel(data);
                reply.writeNoException();
                return true;
            case 4:
                reply.writeNoException();
                reply.writeInt(1);
                position.writeToParcel(reply, 0);
                return true;
            default:
                return false;
        }
    }
}
