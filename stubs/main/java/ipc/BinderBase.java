/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * The certificate binder stub: the same thing as ipc.BinderStub, answering
 * a call through dispatchTransaction(reply, code).
 */
package ipc;

import android.os.Parcel;

public abstract class BinderBase extends BinderStub {
    public BinderBase(String descriptor, int unused) {
        super(descriptor, unused);
    }

    public abstract boolean dispatchTransaction(Parcel reply, int code);

    @Override
    public boolean dispatch(int code, Parcel data, Parcel reply) {
        return dispatchTransaction(reply, code);
    }
}
