/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import ipc.BinderStub;

/**
 * Stands in for the renderer's ICreator: 2 new map-fragment delegate, 4 camera-update factory,
 * 5 bitmap-descriptor factory, 9 renderer type (2 = latest), 10 log initialization.
 */
public final class CreatorImpl extends BinderStub {
    private final Context context;
    private final CameraUpdateFactoryImpl cameraUpdateFactory = new CameraUpdateFactoryImpl();
    private final Binder bitmapDescriptorFactory = new Binder();

    public CreatorImpl(Context context) {
        super("com.google.android.gms.maps.internal.ICreator", 0);
        this.context = context;
    }

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 2:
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
            case 10:
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
