/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import dynamic.WrappedObject;
import ipc.BinderStub;

/** Stands in for ICameraUpdateFactoryDelegate: 8 newLatLng, whose update is the wrapped target. */
public final class CameraUpdateFactoryImpl extends BinderStub {

    CameraUpdateFactoryImpl() {
        super("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 0);
    }

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        if (code != 8) {
            return false;
        }
        LatLng target = data.readInt() == 0 ? null : LatLng.CREATOR.createFromParcel(data);
        reply.writeNoException();
        reply.writeStrongBinder(new WrappedObject(target));
        return true;
    }
}
