package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.util.AttributeSet;

/** The plan list's drag-sort list: the served drag-sort-listview under the class name the app uses. */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {
    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
