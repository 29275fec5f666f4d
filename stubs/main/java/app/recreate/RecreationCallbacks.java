package app.recreate;

import android.app.Application;

/**
 * Stand-in for androidx.core ActivityRecreator's lifecycle-check callbacks (DeferredTask modes 3
 * and 4), used only by library code copied into the app. Not app code.
 */
public abstract class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object recreatingActivity;
}
