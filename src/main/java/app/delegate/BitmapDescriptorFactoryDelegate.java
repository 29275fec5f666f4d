/*
 * Binder client for the renderer's bitmap-descriptor factory, which RendererFactory returns from
 * transaction 5.
 */
package app.delegate;

import android.os.IBinder;

import ipc.BinderProxy;

/** The renderer's bitmap-descriptor factory (IBitmapDescriptorFactoryDelegate). */
public final class BitmapDescriptorFactoryDelegate extends BinderProxy {
    public BitmapDescriptorFactoryDelegate(IBinder remote) {
        // obtainData writes this string as the interface token before each call.
        super(remote, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
