/*
 * Wraps the remote marker proxy. remove sends call code 1 with an empty request parcel and
 * rethrows any RemoteException as an unchecked RemoteRuntimeException.
 */
package map;

import android.os.RemoteException;

import errors.RemoteRuntimeException;
import mapbinder.MarkerDelegateProxy;

/** A marker on the map (Marker). */
public final class MapMarker {
    public final MarkerDelegateProxy delegate;

    public MapMarker(MarkerDelegateProxy delegate) {
        this.delegate = delegate;
    }

    public final void remove() {
        try {
            delegate.send(delegate.obtainData(), 1);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
