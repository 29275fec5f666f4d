/*
 * Wraps the renderer's creator binder. newMapViewDelegate sends the activity as a binder with call
 * code 2 and turns the reply into a MapViewDelegate.
 */
package mapdelegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.renderer.RendererFactory;
import dynamic.ObjectWrapper;
import mapbinder.ParcelHelper;

public final class CreatorDelegate extends RendererFactory {
    public CreatorDelegate(IBinder remote) {
        super(remote);
    }

    /** ICreator 2: a map-fragment delegate for the wrapped activity. */
    public final MapViewDelegate newMapViewDelegate(ObjectWrapper activity) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, activity);
        IBinder binder = transactForBinder(data, 2);
        // A null reply binder yields null rather than a proxy, so callers must check it.
        return binder == null ? null : new MapViewDelegate(binder);
    }
}
