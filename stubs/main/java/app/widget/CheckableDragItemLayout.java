package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

/**
 * Stand-in for drag-sort-listview's DragSortItemViewCheckable: a row container whose checked
 * state is that of its Checkable child (MultiSourceAdapter kind 2, library code copied into the app).
 */
public class CheckableDragItemLayout extends DragItemLayout implements Checkable {
    public CheckableDragItemLayout(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        View child = getChildAt(0);
        return child instanceof Checkable && ((Checkable) child).isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        View child = getChildAt(0);
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        View child = getChildAt(0);
        if (child instanceof Checkable) {
            ((Checkable) child).toggle();
        }
    }
}
