/*
 * Sends map and map-fragment calls to the renderer over one of two binder proxies, chosen by the
 * constructor. The map delegate handles markers, the camera and UI settings; the fragment delegate
 * handles lifecycle, view creation and getMapAsync. Each method gets a request parcel from
 * obtainData, writes its arguments through ParcelHelper, sends it with a call code and rethrows
 * RemoteException as RemoteRuntimeException. The proxy for the other side is null, so a method of
 * that side ends in a NullPointerException.
 */
package maps;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.MarkerOptions;

import app.climb.MapEventListener;
import common.DelegateHolder;
import common.MapReadyCallback;
import dynamic.ObjectWrapper;
import dynamic.WrappedObject;
import errors.RemoteRuntimeException;
import map.MapMarker;
import map.MarkerOptionsData;
import mapbinder.MarkerDelegateProxy;
import mapbinder.ParcelHelper;
import mapdelegate.GoogleMapDelegateProxy;
import mapdelegate.MapViewDelegate;
import mapdelegate.UiSettingsDelegateProxy;

/**
 * The map (GoogleMap) over the renderer's map delegate; built with a map-fragment delegate it is
 * the fragment's side instead (its lifecycle and getMapAsync).
 */
public class GoogleMapWrapper {
    public final GoogleMapDelegateProxy delegate;
    public final MapViewDelegate viewDelegate;

    public GoogleMapWrapper(GoogleMapDelegateProxy delegate) {
        this.delegate = delegate;
        this.viewDelegate = null;
    }

    /** The host fragment is not needed: the delegate does all the work. */
    public GoogleMapWrapper(Object host, MapViewDelegate viewDelegate) {
        this.delegate = null;
        this.viewDelegate = viewDelegate;
    }

    public final MapMarker addMarker(MarkerOptionsData options) {
        try {
            Parcel data = delegate.obtainData();
            // Only the position is copied into the MarkerOptions that is parcelled, since
            // MarkerOptionsData carries nothing else.
            ParcelHelper.writeParcelable(data, new MarkerOptions().position(options.position));
            IBinder binder = delegate.transactForBinder(data, 11);
            // A null reply binder gives a null marker instead of a proxy around null.
            return binder == null ? null : new MapMarker(new MarkerDelegateProxy(binder));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void moveCamera(ObjectWrapper cameraUpdate) {
        try {
            Parcel data = delegate.obtainData();
            // A null camera update is written as a null binder.
            ParcelHelper.writeInterface(data, cameraUpdate);
            delegate.send(data, 4);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final DelegateHolder getUiSettings() {
        try {
            // Call code 25 takes no arguments, and the returned binder goes straight into the UI
            // settings proxy.
            return new DelegateHolder(new UiSettingsDelegateProxy(delegate.transactForBinder(delegate.obtainData(), 25)));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    // ---- map-fragment side ----

    public final void getMapAsync(MapReadyCallback callback) {
        try {
            Parcel data = viewDelegate.obtainData();
            // The callback reaches the renderer inside a MapEventListener written as a binder, and
            // call code 12 carries it.
            ParcelHelper.writeInterface(data, new MapEventListener(callback));
            viewDelegate.send(data, 12);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void onCreate(Bundle state) {
        try {
            Parcel data = viewDelegate.obtainData();
            // A null state bundle is written as int 0; a present one is written as int 1 followed
            // by the bundle.
            ParcelHelper.writeParcelable(data, state);
            viewDelegate.send(data, 3);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        try {
            Parcel data = viewDelegate.obtainData();
            ParcelHelper.writeInterface(data, new WrappedObject(inflater));
            ParcelHelper.writeInterface(data, new WrappedObject(container));
            ParcelHelper.writeParcelable(data, state);
            // The inflater and container travel as WrappedObject binders, and the reply binder is
            // unwrapped into the View the renderer built.
            return (View) WrappedObject.unwrap(viewDelegate.transactForBinder(data, 4));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /** Codes 5 onResume, 6 onPause, 7 onDestroyView, 8 onDestroy. */
    public final void onLifecycle(int code) {
        try {
            // Sends only the code with an empty parcel, so a code outside 5 to 8 triggers a
            // different fragment call.
            viewDelegate.send(viewDelegate.obtainData(), code);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
