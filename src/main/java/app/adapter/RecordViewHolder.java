/*
 * Holds a row's subviews after a single findViewById pass; RecordAdapter stores it as the row's
 * tag, so recycled rows skip the lookups.
 */
package app.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.lanrato.prospex.view.CircleImageView;

public final class RecordViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public CircleImageView imageView;
    public RelativeLayout photoLayout;
    public RelativeLayout menuLayout;
}
