/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import dynamic.WrappedObject;
import ipc.BinderProxy;
import ipc.BinderStub;
import mapbinder.ParcelHelper;

/**
 * Stands in for IGoogleMapDelegate. It holds the markers, camera target, map type, padding, UI settings
 * and the click listeners; {@link #tapMap} and {@link #tapMarker}
 * play a user's tap and call the app's listeners as the renderer would.
 */
public final class GoogleMapImpl extends BinderStub {
    /** The map most recently handed to an app (what a test taps). */
    public static GoogleMapImpl current;

    public final List<MarkerImpl> markers = new ArrayList<>();
    public final UiSettingsImpl uiSettings = new UiSettingsImpl();
    public LatLng cameraTarget = new LatLng(0, 0);
    public int mapType = 1;
    public final int[] padding = new int[4];
    public IBinder mapClickListener;
    public IBinder markerClickListener;

    public GoogleMapImpl() {
        super("com.google.android.gms.maps.internal.IGoogleMapDelegate", 0);
        current = this;
    }

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 4: case 5: {
                Object target = WrappedObject.unwrap(data.readStrongBinder());
                if (target instanceof LatLng) {
                    cameraTarget = (LatLng) target;
                }
                break;
            }
            case 11: {
                MarkerOptions options = data.readInt() == 0 ? new MarkerOptions() : MarkerOptions.CREATOR.createFromParcel(data);
                MarkerImpl marker = new MarkerImpl(this, options.getPosition());
                markers.add(marker);
                reply.writeNoException();
                reply.writeStrongBinder(marker);
                return true;
            }
            case 16:
                mapType = data.readInt();
                break;
            case 39:
                for (int i = 0; i < 4; i++) {
                    padding[i] = data.readInt();
                }
                break;
            case 25:
                reply.writeNoException();
                reply.writeStrongBinder(uiSettings);
                return true;
            case 28:
                mapClickListener = data.readStrongBinder();
                break;
            case 30:
                markerClickListener = data.readStrongBinder();
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    /** A tap on the map at the given point: the app's map-click listener is called. */
    public void tapMap(LatLng point) throws RemoteException {
        if (mapClickListener == null) {
            return;
        }
        BinderProxy listener = new BinderProxy(mapClickListener, "com.google.android.gms.maps.internal.IOnMapClickListener");
        Parcel call = listener.obtainData();
        ParcelHelper.writeParcelable(call, point);
        listener.send(call, 1);
    }

    /**
     * A tap on a marker: the app's marker-click listener is called; when it does not handle the tap
     * the camera centres on the marker, as the renderer does.
     */
    public boolean tapMarker(MarkerImpl marker) throws RemoteException {
        boolean handled = false;
        if (markerClickListener != null) {
            BinderProxy listener = new BinderProxy(markerClickListener, "com.google.android.gms.maps.internal.IOnMarkerClickListener");
            Parcel call = listener.obtainData();
            call.writeStrongBinder(marker);
            Parcel answer = listener.transact(call, 1);
            handled = answer.readInt() != 0;
            answer.recycle();
        }
        if (!handled) {
            cameraTarget = marker.position;
        }
        return handled;
    }
}
