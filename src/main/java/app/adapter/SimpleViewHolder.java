/*
 * Caches the two TextViews of one key-value row; TextItemAdapter stores it as the row's tag.
 */
package app.adapter;

import android.widget.TextView;

/**
 * Holds references to list item views for reuse, avoiding repeated findViewById calls.
 */
public final class SimpleViewHolder {
    public TextView titleView;
    public TextView detailView;
}
