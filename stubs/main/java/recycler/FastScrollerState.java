package recycler;

import android.animation.ValueAnimator;

/**
 * Stand-in for recyclerview FastScroller's show/hide animation state, used by library code copied
 * into the app (DispatchRunnable kind 14). Not app code.
 */
public abstract class FastScrollerState {
    public int animationState;
    public ValueAnimator animator;
}
