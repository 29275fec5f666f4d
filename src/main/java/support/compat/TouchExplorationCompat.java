/*
 * Adds or removes a TouchExplorationStateListener on the AccessibilityManager by wrapping it
 * first. Removal works with a freshly built wrapper because wrappers compare equal whenever their
 * wrapped listeners do.
 */
package support.compat;

import android.view.accessibility.AccessibilityManager;

public abstract class TouchExplorationCompat{

    public static boolean addTouchExplorationListener(AccessibilityManager manager, TouchExplorationStateListener listener){
        return manager.addTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(listener));
    }

    public static boolean removeTouchExplorationListener(AccessibilityManager manager, TouchExplorationStateListener listener){
        return manager.removeTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(listener));
    }
}
