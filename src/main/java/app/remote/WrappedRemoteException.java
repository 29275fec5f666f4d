package app.remote;

import android.os.RemoteException;

import errors.RemoteRuntimeException;

/** The same unchecked wrapper as {@link RemoteRuntimeException}, under the name ClimbPlanFiles uses. */
public class WrappedRemoteException extends RemoteRuntimeException {
    public WrappedRemoteException(RemoteException cause) {
        super(cause);
    }
}
