/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dynamic.WrappedObject;

/**
 * Stands in for IMapFragmentDelegate: 3 onCreate, 4 onCreateView (a plain coloured view),
 * 5-8/15/16 lifecycle, 12 getMapAsync (the map-ready callback is called on the main thread).
 */
public final class MapFragmentDelegateImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapFragmentDelegate";
    private final Context context;
    private GoogleMapImpl map;

    public MapFragmentDelegateImpl(Context context) {
        this.context = context;
    }

    public GoogleMapImpl getMap() {
        if (map == null) {
            map = new GoogleMapImpl();
        }
        return map;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 3: case 5: case 6: case 7: case 8: case 15: case 16:
                reply.writeNoException();
                return true;
            case 4: {
                data.readStrongBinder();
                Object container = WrappedObject.unwrap(data.readStrongBinder());
                Context viewContext = container instanceof View ? ((View) container).getContext() : context;
                FrameLayout view = new FrameLayout(viewContext);
                view.setBackgroundColor(0xFFB9D7A8);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                reply.writeNoException();
                reply.writeStrongBinder(new WrappedObject(view));
                return true;
            }
            case 12: {
                final IBinder callback = data.readStrongBinder();
                final GoogleMapImpl readyMap = getMap();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Parcel call = Parcel.obtain();
                        Parcel answer = Parcel.obtain();
                        try {
                            call.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapReadyCallback");
                            call.writeStrongBinder(readyMap);
                            callback.transact(1, call, answer, 0);
                            answer.readException();
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
                        } finally {
                            call.recycle();
                            answer.recycle();
                        }
                    }
                });
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
