/*
 * Base list adapter that exposes the rows of a database Cursor to views. changeCursor swaps the
 * current cursor, moves the content and data-set observers from the old cursor to the new one, and
 * closes the old one. The dataValid flag, kept current by those observers, gates every read, so a
 * missing or invalidated cursor appears as an empty list. Subclasses supply newView, bindView and
 * convertToString, and getFilter lazily creates a CursorFilter that replaces the cursor through
 * changeCursor.
 */
package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import k.f1;

public abstract class CursorAdapter extends BaseAdapter implements Filterable {
    /**
     * Always true here, so CursorContentObserver re-queries on every content change.
     */
    public final boolean autoRequery;
    public Cursor cursor;
    public final DataSetDispatcher dataSetObserver;
    public final CursorContentObserver contentObserver;
    public boolean dataValid;
    public CursorFilter filter;
    /**
     * Index of the _id column in the current cursor, or -1 when there is no cursor.
     */
    public int rowIdColumn;

    public CursorAdapter(Context context) {
        autoRequery = true;
        cursor = null;
        dataValid = false;
        rowIdColumn = -1;
        contentObserver = new CursorContentObserver(this);
        dataSetObserver = new DataSetDispatcher(0, this);
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup viewGroup);

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        Cursor toClose = null;
        // Passing the same cursor again does nothing: no observers are re-registered and nothing
        // is closed.
        if (cursor != oldCursor) {
            if (oldCursor != null) {
                CursorContentObserver cursorContentObserver = contentObserver;
                if (cursorContentObserver != null) {
                    oldCursor.unregisterContentObserver(cursorContentObserver);
                }
                DataSetDispatcher dataSetDispatcher = dataSetObserver;
                if (dataSetDispatcher != null) {
                    oldCursor.unregisterDataSetObserver(dataSetDispatcher);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                CursorContentObserver cursorContentObserver = contentObserver;
                if (cursorContentObserver != null) {
                    cursor.registerContentObserver(cursorContentObserver);
                }
                DataSetDispatcher dataSetDispatcher = dataSetObserver;
                if (dataSetDispatcher != null) {
                    cursor.registerDataSetObserver(dataSetDispatcher);
                }
                // Throws IllegalArgumentException when the cursor has no _id column. By that point
                // the new cursor is already stored and registered, and the old cursor is never
                // closed.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
            // The old cursor is closed last, after its observers are detached and listeners have
            // been notified about the new cursor.
            toClose = oldCursor;
        }
        if (toClose != null) {
            toClose.close();
        }
    }

    public final int getCount() {
        Cursor current;
        if (!this.dataValid || (current = this.cursor) == null) {
            return 0;
        }
        return current.getCount();
    }

    /**
     * Returns null when the data is invalid. It reuses view when one is given and otherwise
     * inflates through fields of f1, casting this to f1, so it works only for that subclass.
     */
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        View result = null;
        if (this.dataValid) {
            Cursor current = this.cursor;
            current.moveToPosition(i);
            if (view == null) {
                result = ((f1) this).j.inflate(((f1) this).i, viewGroup, false);
            } else {
                result = view;
            }
            bindView(result, current);
        }
        return result;
    }

    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new CursorFilter(this);
        }
        return this.filter;
    }

    public final Object getItem(int i) {
        Cursor current;
        if (!this.dataValid || (current = this.cursor) == null) {
            return null;
        }
        // Returns the shared cursor positioned at row i, not a copy, so a later move by another
        // call changes what the caller sees.
        current.moveToPosition(i);
        return current;
    }

    public final long getItemId(int i) {
        Cursor current;
        // Yields 0 for invalid data or an out-of-range position. For example, position 5 on a
        // 5-row cursor fails moveToPosition.
        if (this.dataValid && (current = this.cursor) != null && current.moveToPosition(i)) {
            return current.getLong(this.rowIdColumn);
        }
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // Unlike getCount, this throws instead of returning an empty result, so callers must ask
        // only for positions below getCount.
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (this.cursor.moveToPosition(i)) {
            View itemView = view;
            if (view == null) {
                itemView = newView(viewGroup);
            }
            bindView(itemView, this.cursor);
            return itemView;
        } else {
            throw new IllegalStateException("couldn't move cursor to position " + i);
        }
    }
}
