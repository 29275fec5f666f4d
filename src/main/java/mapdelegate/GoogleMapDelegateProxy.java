package mapdelegate;

import android.os.IBinder;
import android.os.IInterface;

import ipc.BinderProxy;

/**
 * The renderer's map (IGoogleMapDelegate): 4 moveCamera, 5 animateCamera, 11 addMarker,
 * 16 setMapType, 25 getUiSettings, 28 setOnMapClickListener, 30 setOnMarkerClickListener,
 * 39 setPadding.
 */
public final class GoogleMapDelegateProxy extends BinderProxy implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    public GoogleMapDelegateProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
