/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.Parcel;

import ipc.BinderStub;

/** Stands in for IUiSettingsDelegate: 18 setMapToolbarEnabled. */
public final class UiSettingsImpl extends BinderStub {
    public boolean mapToolbarEnabled = true;

    UiSettingsImpl() {
        super("com.google.android.gms.maps.internal.IUiSettingsDelegate", 0);
    }

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        if (code != 18) {
            return false;
        }
        mapToolbarEnabled = data.readInt() != 0;
        reply.writeNoException();
        return true;
    }
}
