/*
 * Stand-in for an appcompat AlertDialog.Builder internal that the R8-copied app/core/AlertBuilder names
 * (the appcompat classes are package-private); no job reaches it.
 * AlertController.CheckedItemAdapter: rows of the given layout, left empty.
 */
package app.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CheckedItemListAdapter extends ArrayAdapter<CharSequence> {
    public CheckedItemListAdapter(Context context, int layout) {
        super(context, layout);
    }
}
