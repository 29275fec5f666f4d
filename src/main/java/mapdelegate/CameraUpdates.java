/*
 * Builds a move-to-position camera update from a LatLng. It sends the LatLng to the stored
 * renderer factory as call code 8 and wraps the returned binder as an ObjectWrapper for
 * GoogleMapWrapper.moveCamera.
 */
package mapdelegate;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import app.renderer.CameraUpdateFactoryDelegate;
import checks.Preconditions;
import dynamic.ObjectWrapper;
import dynamic.WrappedObject;
import errors.RemoteRuntimeException;
import mapbinder.ParcelHelper;

/** Camera updates (CameraUpdateFactory), made by the renderer's factory that initialization stores. */
public class CameraUpdates {
    /**
     * Must be stored before newLatLng is called; while it is null, newLatLng fails with the
     * not-initialized message.
     */
    public static CameraUpdateFactoryDelegate sharedRenderer;

    public static ObjectWrapper newLatLng(LatLng latLng) {
        CameraUpdateFactoryDelegate factory = Preconditions.checkNotNullWithMessage(sharedRenderer, "CameraUpdateFactory is not initialized");
        try {
            Parcel data = factory.obtainData();
            // A null latLng goes out as a lone int 0; otherwise an int 1 precedes it.
            ParcelHelper.writeParcelable(data, latLng);
            return WrappedObject.asInterface(factory.transactForBinder(data, 8));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
