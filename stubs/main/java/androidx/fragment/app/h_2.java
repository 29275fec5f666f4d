package androidx.fragment.app;

/**
 * Stand-in for the unidentified library object whose broadcast receiver (DispatchReceiver
 * default, shaped like appcompat's auto night-mode receiver) calls h(). Not app code.
 */
public abstract class h_2 {
    public abstract void h();
}
