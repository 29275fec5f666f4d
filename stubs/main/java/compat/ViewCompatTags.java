package compat;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core ViewCompat's private view-property-animator map, which library code
 * copied into the app (DispatchRunnable kind 10) reads only to load ViewCompat. Not app code.
 */
public final class ViewCompatTags {
    public static WeakHashMap tagMap = null;
}
