/*
 * Content observer that a CursorAdapter registers on its cursor. When the underlying data changes,
 * it re-queries the cursor and records whether the requery succeeded in the adapter's dataValid
 * flag.
 */
package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorContentObserver extends ContentObserver {
    public final CursorAdapter adapter;

    public CursorContentObserver(CursorAdapter cursorAdapter) {
        // The Handler is bound to the constructing thread's looper, so onChange runs on that
        // thread.
        super(new Handler());
        this.adapter = cursorAdapter;
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        CursorAdapter cursorAdapter = this.adapter;
        if (cursorAdapter.autoRequery) {
            Cursor cursor = cursorAdapter.cursor;
            if (cursor != null && !cursor.isClosed()) {
                cursorAdapter.dataValid = cursorAdapter.cursor.requery();
            }
        }
    }
}
