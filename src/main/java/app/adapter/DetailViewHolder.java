/*
 * Caches the title and value TextViews of one label-value row; MultiSourceAdapter kind 0 sets it
 * as the row's tag.
 */
package app.adapter;

import android.widget.TextView;

/**
 * Holds references to detail item views (title + value) for reuse in the list adapter.
 */
public final class DetailViewHolder {
    public TextView titleView;
    public TextView valueView;
}
