/*
 * A single DataSetObserver type whose behaviour is chosen by kind, passed in at construction
 * together with the object it acts on. Kind 0 drives a CursorAdapter, 1 a DragSortListView, 2 a
 * MultiSourceAdapter, 3 a ViewPager, and any other value a J0_2. Both callbacks switch on kind and
 * cast target to the matching type, so a mismatched pair throws ClassCastException when the data
 * first changes.
 */
package app.cursor;

import app.adapter.MultiSourceAdapter;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import jp.co.lanrato.prospex.view.DragSortListView;

import androidx.appcompat.widget.ListPopupWindow;

public final class DataSetDispatcher extends DataSetObserver {
    public final Object target;
    public final int kind;

    /**
     * kind and target must agree; nothing checks this until a callback fires.
     */
    public DataSetDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                CursorAdapter cursorAdapter = (CursorAdapter) this.target;
                // Marks the data valid before notifying, so getCount and getView treat the cursor
                // as usable during the refresh.
                cursorAdapter.dataValid = true;
                cursorAdapter.notifyDataSetChanged();
                return;
            case 1:
                DragSortListView dragSortListView = (DragSortListView) this.target;
                // A data change cancels a drag in progress; cancelDrag() leaves other states untouched.
                dragSortListView.cancelDrag();
                return;
            case 2:
                ((MultiSourceAdapter) this.target).notifyDataSetChanged();
                return;
            case 3:
                return;
            default:
                ListPopupWindow popup = (ListPopupWindow) this.target;
                // For the default kind, the change is forwarded only while the popup is showing.
                if (popup.isShowing()) {
                    popup.show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                CursorAdapter cursorAdapter = (CursorAdapter) this.target;
                // Clearing dataValid first makes getCount return 0 for any views redrawn because
                // of the invalidation.
                cursorAdapter.dataValid = false;
                cursorAdapter.notifyDataSetInvalidated();
                return;
            case 1:
                DragSortListView dragSortListView = (DragSortListView) this.target;
                // The served list's cancelDrag() acts only while a drag is in progress.
                dragSortListView.cancelDrag();
                return;
            case 2:
                ((MultiSourceAdapter) this.target).notifyDataSetInvalidated();
                return;
            case 3:
                return;
            default:
                ((ListPopupWindow) this.target).dismiss();
                return;
        }
    }
}
