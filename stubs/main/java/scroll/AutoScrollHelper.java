package scroll;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for androidx.core AutoScrollHelper (ListViewAutoScrollHelper) state read by its scroll
 * runnable, which library code copied into the app holds (DispatchRunnable kind 10). Not app code.
 */
public abstract class AutoScrollHelper {
    public boolean running;
    public boolean needsReset;
    public boolean needsCancel;
    public ScrollerState state;
    public View targetView;
    public ListView listView;

    public abstract boolean canScroll();
}
