/*
 * STAND-IN for the Google Maps renderer that Google Play services loads at run time (not served by
 * any registry). It answers the binder transactions of the app's own map client code with real
 * state; it draws no map tiles.
 */
package mapsrenderer;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import dynamic.WrappedObject;

/**
 * Stands in for IGoogleMapDelegate. It holds the markers, camera target and zoom, map type, padding,
 * UI settings and the click listeners; {@link #tapMap} and {@link #tapMarker} play a user's tap
 * and call the app's listeners as the renderer would.
 */
public final class GoogleMapImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";
    /** The map most recently handed to an app (what a test taps). */
    public static GoogleMapImpl current;

    public final List<MarkerImpl> markers = new ArrayList<>();
    public final UiSettingsImpl uiSettings = new UiSettingsImpl();
    public LatLng cameraTarget = new LatLng(0, 0);
    public float zoom = 2f;
    public int mapType = 1;
    public final int[] padding = new int[4];
    public IBinder mapClickListener;
    public IBinder markerClickListener;
    private int nextMarkerId;

    public GoogleMapImpl() {
        current = this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                reply.writeNoException();
                reply.writeInt(1);
                CameraPosition.fromLatLngZoom(cameraTarget, zoom).writeToParcel(reply, 0);
                return true;
            case 4: case 5: {
                Object update = WrappedObject.unwrap(data.readStrongBinder());
                if (update instanceof CameraUpdateFactoryImpl.Update) {
                    CameraUpdateFactoryImpl.Update move = (CameraUpdateFactoryImpl.Update) update;
                    cameraTarget = move.target;
                    if (!Float.isNaN(move.zoom)) {
                        zoom = move.zoom;
                    }
                }
                reply.writeNoException();
                return true;
            }
            case 11: {
                MarkerOptions options = data.readInt() == 0 ? new MarkerOptions() : MarkerOptions.CREATOR.createFromParcel(data);
                MarkerImpl marker = new MarkerImpl(this, "m" + nextMarkerId++, options.getPosition());
                markers.add(marker);
                reply.writeNoException();
                reply.writeStrongBinder(marker);
                return true;
            }
            case 15:
                reply.writeNoException();
                reply.writeInt(mapType);
                return true;
            case 16:
                mapType = data.readInt();
                reply.writeNoException();
                return true;
            case 25:
                reply.writeNoException();
                reply.writeStrongBinder(uiSettings);
                return true;
            case 28:
                mapClickListener = data.readStrongBinder();
                reply.writeNoException();
                return true;
            case 30:
                markerClickListener = data.readStrongBinder();
                reply.writeNoException();
                return true;
            case 39:
                for (int i = 0; i < 4; i++) {
                    padding[i] = data.readInt();
                }
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }

    /** A tap on the map at the given point: the app's map-click listener is called. */
    public void tapMap(LatLng point) throws RemoteException {
        if (mapClickListener == null) {
            return;
        }
        Parcel call = Parcel.obtain();
        Parcel answer = Parcel.obtain();
        try {
            call.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
            call.writeInt(1);
            point.writeToParcel(call, 0);
            mapClickListener.transact(1, call, answer, 0);
            answer.readException();
        } finally {
            call.recycle();
            answer.recycle();
        }
    }

    /**
     * A tap on a marker: the app's marker-click listener is called; when it does not handle the tap
     * the camera centres on the marker, as the renderer does.
     */
    public boolean tapMarker(MarkerImpl marker) throws RemoteException {
        boolean handled = false;
        if (markerClickListener != null) {
            Parcel call = Parcel.obtain();
            Parcel answer = Parcel.obtain();
            try {
                call.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                call.writeStrongBinder(marker);
                markerClickListener.transact(1, call, answer, 0);
                answer.readException();
                handled = answer.readInt() != 0;
            } finally {
                call.recycle();
                answer.recycle();
            }
        }
        if (!handled) {
            cameraTarget = marker.position;
        }
        return handled;
    }
}
