package errors;

import android.os.RemoteException;

/** A RemoteException from the map renderer, rethrown unchecked. */
public class RemoteRuntimeException extends RuntimeException {
    public RemoteRuntimeException(RemoteException cause) {
        super(cause);
    }
}
