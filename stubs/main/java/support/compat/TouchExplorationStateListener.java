/*
 * Stand-in for androidx.core AccessibilityManagerCompat.TouchExplorationStateChangeListener, as the
 * R8-copied support/compat code names it; no job reaches it.
 */
package support.compat;

public interface TouchExplorationStateListener {
}
