/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dynamic.WrappedObject;
import ipc.BinderProxy;
import ipc.BinderStub;

/**
 * Stands in for IMapFragmentDelegate: 3 onCreate, 4 onCreateView (a plain coloured view),
 * 5-8 lifecycle, 12 getMapAsync (the map-ready callback is called on the main thread).
 */
public final class MapFragmentDelegateImpl extends BinderStub {
    private final Context context;
    private GoogleMapImpl map;

    public MapFragmentDelegateImpl(Context context) {
        super("com.google.android.gms.maps.internal.IMapFragmentDelegate", 0);
        this.context = context;
    }

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 3: case 5: case 6: case 7: case 8:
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
                final BinderProxy callback = new BinderProxy(data.readStrongBinder(), "com.google.android.gms.maps.internal.IOnMapReadyCallback");
                if (map == null) {
                    map = new GoogleMapImpl();
                }
                final GoogleMapImpl readyMap = map;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Parcel call = callback.obtainData();
                            call.writeStrongBinder(readyMap);
                            callback.send(call, 1);
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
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
