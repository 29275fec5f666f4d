package dynamic;

import android.os.IInterface;

/** An object handed across the binder boundary as an opaque handle (IObjectWrapper). */
public interface ObjectWrapper extends IInterface {
}
