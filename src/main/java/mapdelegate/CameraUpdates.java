package mapdelegate;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import app.renderer.SharedRenderer;
import checks.Preconditions;
import dynamic.ObjectWrapper;
import dynamic.WrappedObject;
import errors.RemoteRuntimeException;
import mapbinder.ParcelHelper;

/** Camera updates (CameraUpdateFactory), made by the renderer's factory that initialization stores. */
public class CameraUpdates {
    public static SharedRenderer sharedRenderer;

    public static ObjectWrapper newLatLng(LatLng latLng) {
        SharedRenderer factory = Preconditions.checkNotNullWithMessage(sharedRenderer, "CameraUpdateFactory is not initialized");
        try {
            Parcel data = factory.obtainData();
            ParcelHelper.writeParcelable(data, latLng);
            Parcel reply = factory.transact(data, 8);
            ObjectWrapper update = WrappedObject.asInterface(reply.readStrongBinder());
            reply.recycle();
            return update;
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
