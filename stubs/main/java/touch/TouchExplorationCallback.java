/*
 * Stand-in for the R8-merged touch-exploration listener whose target TouchExplorationListenerWrapper
 * notifies; no job reaches it.
 */
package touch;

import support.compat.TouchExplorationStateListener;

public abstract class TouchExplorationCallback implements TouchExplorationStateListener {
    public Object target;
}
