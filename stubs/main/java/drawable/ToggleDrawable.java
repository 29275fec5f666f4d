package drawable;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for appcompat's animated drawable-container state (DispatchRunnable kind 23): a
 * drawable that applies its pending state change. Not app code.
 */
public abstract class ToggleDrawable extends Drawable {
    public abstract void applyState(boolean schedule);
}
