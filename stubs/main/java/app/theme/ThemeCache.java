package app.theme;

import android.util.LongSparseArray;

/** Stand-in for appcompat's ResourcesFlusher cache pruning (used by library code copied into ClimbPlanFiles). Not app code. */
public final class ThemeCache {
    public static void prune(LongSparseArray cache) {
        cache.clear();
    }
}
