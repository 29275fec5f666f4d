package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the app's binder callbacks: checks the interface token and hands the call to dispatch.
 */
public abstract class BinderStub extends Binder implements IInterface {

    public final String descriptor;

    public BinderStub(String descriptor, int unused) {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        return dispatch(code, data, reply);
    }

    /** Returns false for a code the callback does not know. */
    public abstract boolean dispatch(int code, Parcel data, Parcel reply) throws RemoteException;
}
