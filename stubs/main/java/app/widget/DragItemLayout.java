package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for drag-sort-listview's DragSortItemView, the row container that the list's adapter
 * wrapper (MultiSourceAdapter kind 2, library code copied into the app) puts each row in. It holds
 * one child, the wrapped row.
 */
public class DragItemLayout extends LinearLayout {
    public DragItemLayout(Context context) {
        super(context);
    }
}
