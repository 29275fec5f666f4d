package com.google.android.material.behavior;

import drag.DragHelper;

/**
 * Stand-in for material's SwipeDismissBehavior as library code copied into the app uses it
 * (DeferredTask mode 6): only its drag helper. Not app code; material is not used.
 */
public abstract class SwipeDismissBehavior {
    public DragHelper viewDragHelper;
}
