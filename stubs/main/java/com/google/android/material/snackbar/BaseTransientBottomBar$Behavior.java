/*
 * Stand-in for the material snackbar swipe behavior that signature.ModuleHelper configures (material
 * is not in use); no job reaches it.
 * c = swipe direction, d = drag-dismiss distance, e = fade start.
 */
package com.google.android.material.snackbar;

public class BaseTransientBottomBar$Behavior {
    public int c;
    public float d;
    public float e;
}
