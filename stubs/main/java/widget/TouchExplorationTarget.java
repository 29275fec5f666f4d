/*
 * Stand-in for the library widget that TouchExplorationListenerWrapper tells about touch-exploration
 * changes; no job reaches it.
 * Its reaction is unknown, so it is left to a subclass.
 */
package widget;

public abstract class TouchExplorationTarget {
    public static void onTouchExplorationChanged(TouchExplorationTarget target, boolean enabled) {
        target.touchExplorationChanged(enabled);
    }

    public abstract void touchExplorationChanged(boolean enabled);
}
