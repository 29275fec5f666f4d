/*
 * Backs the record detail screen's icon list. Each RecordItem becomes a row showing its icon, a
 * background that marks whether it is active, and a RowClickListener in mode 2 carrying the row's
 * position. Rows are recycled, with a RecordItemViewHolder kept in each row's tag so the image
 * view is looked up once.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.adapter.RowClickListener;
import app.settings.RecordItem;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class RecordImageAdapter extends BaseAdapter 
{
    public View rowView;
    public final RecordDetailActivity activity;
    public final ArrayList items;
    
    public RecordImageAdapter(RecordDetailActivity activity, ArrayList recordItems) {
        super();
        this.activity = activity;
        this.items = recordItems;
    }
    
    public int getCount() {
        return this.items.size();
    }
    
    public Object getItem(final int position) {
        return (RecordItem)this.items.get(position);
    }
    
    /**
     * The id is the position itself.
     */
    public long getItemId(final int id) {
        return (long)id;
    }
    
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // rowView holds whichever row view is being bound, recycled or new, not the chosen
        // item.
        this.rowView = convertView;
        RecordItemViewHolder viewHolder = null;
        final RecordDetailActivity activity = this.activity;
        // Only a new row is inflated and tagged. A recycled row is expected to carry a holder set
        // by this branch.
        if (convertView == null) {
            viewHolder = new RecordItemViewHolder();
            this.rowView = activity.getLayoutInflater().inflate(R.layout.record_image_imageitem, null);
            viewHolder.image = (ImageView)this.rowView.findViewById(R.id.record_imageitem_image);
            final LinearLayout linearLayout = (LinearLayout)this.rowView.findViewById(R.id.record_imageitem_layout);
            this.rowView.setTag((Object)viewHolder);
        }
        else {
            viewHolder = (RecordItemViewHolder)convertView.getTag();
        }
        final RecordItem recordItem = (RecordItem)this.items.get(position);
        viewHolder.image.setImageResource(recordItem.iconResId);
        // The background is set on every bind, so a recycled row does not keep the state of the
        // item it showed before.
        if (recordItem.active) {
            this.rowView.setBackground(activity.getResources().getDrawable(R.drawable.selectgood));
        }
        else {
            this.rowView.setBackground(activity.getResources().getDrawable(R.drawable.selectnormal));
        }
        // A new listener is set on every bind for the same reason, so a click reports this row's
        // current position.
        this.rowView.setOnClickListener(new RowClickListener(this, position, 2));
        return this.rowView;
    }
}
