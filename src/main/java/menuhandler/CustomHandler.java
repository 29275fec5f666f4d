/*
 * Thin Handler subclass bound to a given Looper, optionally passing a HandlerCallback to Handler
 * as its message callback.
 */
package menuhandler;

import android.os.Handler;
import android.os.Looper;

import handler.HandlerCallback;

public class CustomHandler extends Handler {

    public CustomHandler(Looper looper) {
        super(looper);
    }

    public CustomHandler(Looper looper, HandlerCallback callback) {
        super(looper, callback);
    }
}
