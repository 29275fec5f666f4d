package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote interface: writes the interface token and sends transactions.
 */
public class BinderProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and returns the reply, exception already read; the caller recycles it. */
    public final Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends the call and returns the binder its reply holds. */
    public final IBinder transactForBinder(Parcel data, int code) throws RemoteException {
        Parcel reply = transact(data, code);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }

    /** Sends the call and drops the reply. */
    public final void send(Parcel data, int code) throws RemoteException {
        transact(data, code).recycle();
    }
}
