package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the fragment library's special-effects animation-end holder (DispatchRunnable kind
 * 19): the container, the animated view and the effect to complete. Not app code.
 */
public abstract class f {
    public ViewGroup b;
    public View c;
    public Effect d;

    /** The effect whose completion is reported. */
    public abstract static class Effect {
        public abstract void d();
    }
}
