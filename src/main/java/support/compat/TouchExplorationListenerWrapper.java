/*
 * Adapts a TouchExplorationStateListener to the platform callback interface. equals and hashCode
 * defer to the wrapped listener, so two wrappers around one listener can stand in for each other
 * when a listener is removed.
 */
package support.compat;

import android.view.accessibility.AccessibilityManager;

import touch.TouchExplorationCallback;
import widget.TouchExplorationTarget;

public final class TouchExplorationListenerWrapper implements AccessibilityManager.TouchExplorationStateChangeListener{

    public final TouchExplorationStateListener listener;

    public TouchExplorationListenerWrapper(TouchExplorationStateListener listener)
    {
        super();
        this.listener= listener;
    }

    public final boolean equals(Object obj){
        if(this == obj)
            return true;
        if(!(obj instanceof TouchExplorationListenerWrapper))
            return false;
        TouchExplorationListenerWrapper other = (TouchExplorationListenerWrapper)obj;
        return listener.equals(other.listener);
    }

    public final int hashCode(){
        return listener.hashCode();
    }

    public final void onTouchExplorationStateChanged(boolean enabled){
        // The listener must be a TouchExplorationCallback whose target is a
        // TouchExplorationTarget, or these casts throw ClassCastException.
        TouchExplorationTarget.onTouchExplorationChanged((TouchExplorationTarget) ((TouchExplorationCallback)listener).target, enabled);
    }
}
