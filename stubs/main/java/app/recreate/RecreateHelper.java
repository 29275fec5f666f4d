package app.recreate;

import java.lang.reflect.Method;

/**
 * Stand-in for androidx.core ActivityRecreator's reflected performStop methods (DeferredTask mode
 * 5), used only by library code copied into the app. Not app code.
 */
public final class RecreateHelper {
    public static Method performStopWithReasonMethod;
    public static Method performStopMethod;
}
