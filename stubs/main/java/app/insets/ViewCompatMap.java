/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * The static view-keyed map of ViewCompat, read by WindowInsetsCompat.toWindowInsetsCompat.
 */
package app.insets;

import java.util.WeakHashMap;

public final class ViewCompatMap {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
