package scroll;

import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

/**
 * Stand-in for androidx.core ListViewCompat.scrollListBy as library code copied into the app
 * names it (DispatchRunnable kind 10); hands on to the public ListViewCompat.
 */
public final class ScrollUtils {
    public static void scrollBy(ListView listView, int y) {
        ListViewCompat.scrollListBy(listView, y);
    }
}
