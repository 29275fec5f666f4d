/*
 * Binder client for the renderer's camera-update factory, which RendererFactory returns from
 * transaction 4.
 */
package app.renderer;

import android.os.IBinder;

import ipc.BinderProxy;

/** The renderer's camera-update factory (ICameraUpdateFactoryDelegate): 8 newLatLng. */
public final class CameraUpdateFactoryDelegate extends BinderProxy {
    public CameraUpdateFactoryDelegate(IBinder remote) {
        // obtainData writes this string as the interface token before each call.
        super(remote, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }
}
