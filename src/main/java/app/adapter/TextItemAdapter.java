/*
 * Adapts a list of KeyValue items to list rows that show the key, and also the value when mode is
 * 1. Each row is inflated once, with its TextViews cached in a SimpleViewHolder tag. That holder
 * is reused whenever the list passes back a convert view.
 */
package app.adapter;

import android.content.Context;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.settings.KeyValue;

import java.util.ArrayList;

import jp.co.lanrato.prospex.R;

/**
 * List adapter showing label-value text items.
 */
public final class TextItemAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Fixed id passed to inflate; the constructor sets it itself and takes no argument for it.
     */
    public final int layoutId;
    public ArrayList items;
    /**
     * Only the value 1 makes the detail view visible and fills it.
     */
    public final int mode;

    public TextItemAdapter(Context ctx, ArrayList data, int flags) {
        this.context = ctx;
        this.layoutId = R.layout.create_plan_list_item;
        this.items = data;
        this.mode = flags;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Casts to KeyValue, so items must hold only KeyValue entries.
        return (KeyValue) this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SimpleViewHolder viewHolder;
        View itemView;
        if (view == null) {
            viewHolder = new SimpleViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            itemView = inflater.inflate(this.layoutId, null);

            viewHolder.titleView = (TextView) itemView.findViewById(R.id.mainWatchName);
            viewHolder.detailView = (TextView) itemView.findViewById(R.id.subWatchName);
            itemView.setTag(viewHolder);
        } else {
            // A recycled view must carry the SimpleViewHolder tag set when it was created.
            viewHolder = (SimpleViewHolder) view.getTag();
            itemView = view;
        }

        KeyValue keyValue = (KeyValue) this.items.get(i);
        viewHolder.titleView.setText(keyValue.key);

        // setVisibility(0) is View.VISIBLE. In other modes the detail view keeps whatever
        // visibility and text the inflated layout gives it.
        if (this.mode == 1) {
            viewHolder.detailView.setVisibility(0);
            viewHolder.detailView.setText(keyValue.value);
        }

        AppHelpers.applyTypeface(itemView.getContext(), itemView);
        return itemView;
    }
}
