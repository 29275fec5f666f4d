package recycler;

import java.util.ArrayList;

/**
 * Stand-in for recyclerview DefaultItemAnimator's pending and running lists and durations, read by
 * library code copied into the app (DispatchRunnable kind 15). Not app code.
 */
public abstract class PendingItemAnimator extends BaseItemAnimator {
    public final ArrayList pendingRemovals = new ArrayList();
    public final ArrayList pendingMoves = new ArrayList();
    public final ArrayList pendingChanges = new ArrayList();
    public final ArrayList pendingAdditions = new ArrayList();
    public final ArrayList movesList = new ArrayList();
    public final ArrayList changesList = new ArrayList();
    public final ArrayList additionsList = new ArrayList();
    public long moveDuration = 250L;
    public long changeDuration = 250L;
}
