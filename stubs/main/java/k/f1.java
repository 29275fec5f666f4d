/*
 * Stand-in for appcompat's package-private SuggestionsAdapter (a CursorAdapter of SearchView suggestions)
 * as the R8-copied app/cursor code names it; no job reaches it.
 * j = inflater, i = drop-down layout,
 * k = the search view, l = the searchable, g(searchable, query) = the suggestions query.
 */
package k;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;

import app.cursor.CursorAdapter;

public abstract class f1 extends CursorAdapter {
    public LayoutInflater j;
    public int i;
    public View k;
    public Object l;

    public f1(Context context) {
        super(context);
    }

    public abstract Cursor g(Object searchable, CharSequence query);
}
