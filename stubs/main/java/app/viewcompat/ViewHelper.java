package app.viewcompat;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core ViewCompat's private view-property-animator map, which library code copied into the app (MultiplexHandler)
 * reads only to load ViewCompat. Not app code.
 */
public final class ViewHelper {
    public static WeakHashMap tagMap = null;
}
