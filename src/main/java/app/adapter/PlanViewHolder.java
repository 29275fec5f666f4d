/*
 * Caches the sub-views of one plan row. PlanListAdapter stores it as the row's tag and reuses it
 * for recycled rows, and RowClickListener reaches container through the adapter's holder field.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PlanViewHolder {
    public ImageView numberImage;
    public ViewGroup.LayoutParams numberParams;  // number icon's layout params as inflated
    public TextView titleText;     // plan title text
    public TextView subtitleText;  // plan detail text
    public TextView timeText;      // execution date text
    /**
     * Also the click target for the edit listener, and it carries the row position as its tag.
     */
    public ImageView editButton;
    public ImageView doneIcon;
    public RelativeLayout container;  // list item container
}
