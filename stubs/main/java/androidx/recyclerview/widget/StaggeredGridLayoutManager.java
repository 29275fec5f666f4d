package androidx.recyclerview.widget;

/**
 * Stand-in for recyclerview's StaggeredGridLayoutManager (not a dependency of this app) as library
 * code copied into the app uses it (DispatchRunnable kind 16): J() is its gap check. Not app code.
 */
public abstract class StaggeredGridLayoutManager {
    public abstract boolean J();
}
