/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the renderer's ICreator: 1/6 init, 2 new map-fragment delegate, 4 camera-update
 * factory, 5 bitmap-descriptor factory, 9 renderer type (2 = latest), 10 log initialization.
 */
public final class CreatorImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICreator";
    private final Context context;
    private final CameraUpdateFactoryImpl cameraUpdateFactory = new CameraUpdateFactoryImpl();
    private final Binder bitmapDescriptorFactory = new Binder();

    public CreatorImpl(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: case 6: case 10:
                reply.writeNoException();
                return true;
            case 2:
                data.readStrongBinder();
                reply.writeNoException();
                reply.writeStrongBinder(new MapFragmentDelegateImpl(context));
                return true;
            case 4:
                reply.writeNoException();
                reply.writeStrongBinder(cameraUpdateFactory);
                return true;
            case 5:
                reply.writeNoException();
                reply.writeStrongBinder(bitmapDescriptorFactory);
                return true;
            case 9:
                reply.writeNoException();
                reply.writeInt(2);
                return true;
            default:
                return false;
        }
    }
}
