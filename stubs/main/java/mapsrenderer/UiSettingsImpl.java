/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/** Stands in for IUiSettingsDelegate: 18 setMapToolbarEnabled. */
public final class UiSettingsImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IUiSettingsDelegate";
    public boolean mapToolbarEnabled = true;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code != 18) {
            return false;
        }
        mapToolbarEnabled = data.readInt() != 0;
        reply.writeNoException();
        return true;
    }
}
