/*
 * Filter that runs a text query on a background thread to produce a new cursor, then hands that
 * cursor to the adapter on the UI thread through changeCursor. Both steps cast the adapter to f1,
 * so the filter works only with that subclass.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import k.f1;

public final class CursorFilter extends Filter {
    public final CursorAdapter cursorAdapter;

    public CursorFilter(CursorAdapter cursorAdapter) {
        this.cursorAdapter = cursorAdapter;
    }

    public final CharSequence convertResultToString(Object obj) {
        return ((f1) this.cursorAdapter).convertToString((Cursor) obj);
    }

    public final FilterResults performFiltering(CharSequence charSequence) {
        CharSequence query;
        f1 adapter = (f1) this.cursorAdapter;
        // A null constraint is queried as the empty string.
        if (charSequence == null) {
            query = "";
        } else {
            adapter.getClass();
            query = charSequence.toString();
        }
        Cursor cursor = null;
        View view = adapter.k;
        // The query runs only while view k and its window are both visible (0 is View.VISIBLE);
        // otherwise the result is empty.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            // A RuntimeException from the query is dropped and treated as no result.
            try {
                Cursor found = adapter.g(adapter.l, query);
                if (found != null) {
                    // Calling getCount makes the cursor run its query here on the filtering
                    // thread.
                    found.getCount();
                    cursor = found;
                }
            } catch (RuntimeException e) {
            }
        }
        FilterResults filterResults = new FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        CursorAdapter adapter = this.cursorAdapter;
        Cursor cursor = adapter.cursor;
        Object obj = filterResults.values;
        // A null result, or the cursor that is already current, leaves the adapter untouched, so
        // an empty filter result never clears the list.
        if (obj != null && obj != cursor) {
            ((f1) adapter).changeCursor((Cursor) obj);
        }
    }
}
