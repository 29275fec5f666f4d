package app.viewcompat;

/**
 * Stand-in for androidx.core WindowInsetsCompat.Impl as library code copied into the app (MultiplexHandler) reads it. Not app code.
 */
public abstract class InsetsImpl {
    public abstract boolean isConsumed();
}
