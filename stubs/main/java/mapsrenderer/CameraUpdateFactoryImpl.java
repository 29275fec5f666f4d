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

import dynamic.WrappedObject;

/** Stands in for ICameraUpdateFactoryDelegate: 8 newLatLng, 9 newLatLngZoom. */
public final class CameraUpdateFactoryImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate";

    /** A camera move: a new target, and a zoom unless NaN. */
    public static final class Update {
        public final LatLng target;
        public final float zoom;

        Update(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code != 8 && code != 9) {
            return false;
        }
        LatLng target = data.readInt() == 0 ? null : LatLng.CREATOR.createFromParcel(data);
        float zoom = code == 9 ? data.readFloat() : Float.NaN;
        reply.writeNoException();
        reply.writeStrongBinder(new WrappedObject(new Update(target, zoom)));
        return true;
    }
}
