package recycler;

/**
 * Stand-in for recyclerview RecyclerView.ItemAnimator as library code copied into the app names it
 * (DispatchRunnable kind 15). Not app code.
 */
public abstract class BaseItemAnimator {
}
