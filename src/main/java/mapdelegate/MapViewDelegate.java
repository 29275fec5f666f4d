package mapdelegate;

import android.os.IBinder;

import ipc.BinderProxy;

/**
 * The renderer's map fragment (IMapFragmentDelegate): 3 onCreate, 4 onCreateView, 5 onResume,
 * 6 onPause, 7 onDestroyView, 8 onDestroy, 12 getMapAsync.
 */
public final class MapViewDelegate extends BinderProxy {
    public MapViewDelegate(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }
}
