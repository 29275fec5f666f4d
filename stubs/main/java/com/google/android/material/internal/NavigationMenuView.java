package com.google.android.material.internal;

import recycler.BaseItemAnimator;

/**
 * Stand-in for material's NavigationMenuView (a RecyclerView) as library code copied into the app
 * uses it (DispatchRunnable kind 15): only its item animator. Not app code; material is not used.
 */
public abstract class NavigationMenuView {
    public BaseItemAnimator D;
}
