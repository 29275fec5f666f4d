package app.viewcompat;

/**
 * Stand-in for androidx.core WindowInsetsCompat as library code copied into the app (MultiplexHandler) reads it. Not app code.
 */
public abstract class InsetsSnapshot {
    public InsetsImpl impl;

    public abstract int getSystemWindowInsetTop();
}
