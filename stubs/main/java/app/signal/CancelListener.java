package app.signal;

/**
 * Stand-in for androidx.core CancellationSignal.OnCancelListener, which library code copied into the app (MultiplexHandler) implements.
 * Not app code.
 */
public interface CancelListener {
    void onCancel();
}
