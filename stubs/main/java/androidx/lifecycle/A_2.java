package androidx.lifecycle;

/**
 * Stand-in for lifecycle-process ProcessLifecycleOwner's counters and registry (DispatchRunnable
 * kind 22), used only by library code copied into the app. Not app code.
 */
public abstract class A_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public LifecycleRegistry f;
}
