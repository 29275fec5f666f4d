package androidx.fragment.app;

/**
 * Stand-in for the fragment library's special-effects operation cancel hook that library code copied into the app (MultiplexHandler)
 * calls (onCancel). Not app code.
 */
public abstract class X {
    public abstract void a();
}
