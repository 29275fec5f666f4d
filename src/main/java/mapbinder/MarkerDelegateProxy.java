/*
 * Hands a marker's remote binder and the marker descriptor to BinderProxy; MapMarker sends its
 * remove call through it.
 */
package mapbinder;

import android.os.IBinder;

import ipc.BinderProxy;

/** Calls on a marker: 1 remove. */
public final class MarkerDelegateProxy extends BinderProxy implements MarkerDelegate {
    public MarkerDelegateProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
