/*
 * Stand-in for the Handler.Callback type that menuhandler.CustomHandler (an R8-copied Play services
 * handler) takes; no job reaches it.
 */
package handler;

import android.os.Handler;

public interface HandlerCallback extends Handler.Callback {
}
