package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps a local object as a binder handle; unwrap returns it on the same process.
 */
public class WrappedObject extends Binder implements ObjectWrapper {

    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
    public final Object object;

    public WrappedObject(Object object) {
        this.object = object;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ObjectWrapper ? (ObjectWrapper) local : () -> binder;
    }

    /** The wrapped object, or null when the handle does not come from this process. */
    public static Object unwrap(IBinder binder) {
        return binder instanceof WrappedObject ? ((WrappedObject) binder).object : null;
    }
}
