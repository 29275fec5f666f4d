/*
 * Row cache for kind-0 CheckedListAdapter rows, holding the CheckedTextView that is looked up once
 * per inflated row.
 */
package app.ui;

import android.widget.CheckedTextView;

public final class ViewHolder {
    public CheckedTextView label;
}
