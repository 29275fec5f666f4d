package app.view;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core ViewCompat's private view-property-animator map, which library code
 * copied into the app (DeferredTask mode 6) reads only to load ViewCompat. Not app code.
 */
public final class ViewCompatTags {
    public static WeakHashMap animatorMap = null;
}
