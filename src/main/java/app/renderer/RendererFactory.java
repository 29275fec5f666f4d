/*
 * Binder client for the renderer's entry point, which hands out its factory objects. Each factory
 * call sends a parcel holding only the interface token with a transaction code, and wraps the
 * binder read from the reply in a typed proxy.
 */
package app.renderer;

import android.os.IBinder;
import android.os.RemoteException;

import app.delegate.BitmapDescriptorFactoryDelegate;
import ipc.BinderProxy;

/**
 * The renderer's entry point (ICreator): 2 new map-fragment delegate, 4 camera-update factory,
 * 5 bitmap-descriptor factory, 9 renderer type, 10 log initialization.
 */
public class RendererFactory extends BinderProxy {
    public RendererFactory(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.ICreator");
    }

    public final CameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() throws RemoteException {
        // transactForBinder recycles both parcels, so the call leaves no parcel for the caller to
        // release.
        IBinder binder = transactForBinder(obtainData(), 4);
        // A null binder in the reply yields null rather than a proxy, so callers must check it.
        return binder == null ? null : new CameraUpdateFactoryDelegate(binder);
    }

    public final BitmapDescriptorFactoryDelegate newBitmapDescriptorFactoryDelegate() throws RemoteException {
        IBinder binder = transactForBinder(obtainData(), 5);
        return binder == null ? null : new BitmapDescriptorFactoryDelegate(binder);
    }
}
