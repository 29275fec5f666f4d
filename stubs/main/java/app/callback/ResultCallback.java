package app.callback;

/**
 * Stand-in for androidx.core's Consumer reply of a request executor (DeferredTask default), used
 * only by library code copied into the app. Not app code.
 */
public interface ResultCallback {
    void onResult(Object result);
}
