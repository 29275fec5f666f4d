/*
 * Array adapter that renders each item's toString in a CheckedTextView row and applies the app
 * typeface to it. The two constructors fix kind: 0 for the plan detail screen and 1 for settings.
 * getView uses kind to pick both the holder type and the activity type it casts to for the
 * typeface call. Rows are recycled through a holder kept in the view tag.
 */
package app.ui;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import jp.co.lanrato.prospex.R;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

public final class CheckedListAdapter extends ArrayAdapter {
    public final BaseActivity context;
    public final Object[] items;
    /**
     * kind is 0 or 1 as set by the constructors; getView sends any value other than 0 to the
     * settings branch.
     */
    public final int layoutRes , kind;
    public final int textViewId;
    public final LayoutInflater inflater;
 

    /**
     * activity supplies the inflater and the typeface context; adapterContext only goes to the
     * ArrayAdapter superclass.
     */
    public CheckedListAdapter(PlanDetailActivity activity, PlanDetailActivity adapterContext, Object[] list) {
        super(adapterContext, R.layout.row_checked_text, android.R.id.text1, list);
        this.kind = 0;
        this.context = activity;
        this.layoutRes = R.layout.row_checked_text;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
        this.textViewId = android.R.id.text1;
    }

    public CheckedListAdapter(SettingActivity context2, SettingActivity adapterContext, Object[] list) {
        super(adapterContext, R.layout.row_checked_text, android.R.id.text1, list);
        this.kind = 1;
        this.context = context2;
        this.layoutRes = R.layout.row_checked_text;
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
        this.textViewId = android.R.id.text1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        switch (this.kind) {
            case 0:
                System.out.println("getView " + pos + " " + convertView);
                ViewHolder viewHolder = null;
                // The row is inflated and its text view looked up only for a new row, and the
                // holder is cached in the tag so a recycled row skips findViewById. A recycled row
                // must carry a ViewHolder tag, or the cast fails.
                if (convertView == null) {
                    convertView = this.inflater.inflate(this.layoutRes, null);
                    viewHolder = new ViewHolder();
                    viewHolder.label = (CheckedTextView) convertView.findViewById(this.textViewId);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.label.setText(items[pos].toString());
                // The typeface is reapplied on every bind, recycled rows included.
                AppHelpers.applyTypeface(((PlanDetailActivity) this.context).getApplicationContext(),
                        viewHolder.label);
                return convertView;
            default:
                System.out.println("getView " + pos + " " + convertView);
                // Uses the same recycling as kind 0, but with a CheckedTextHolder tag and the
                // SettingActivity cast.
                CheckedTextHolder holder = null;
                if (convertView == null) {
                    convertView = this.inflater.inflate(this.layoutRes, null);
                    holder = new CheckedTextHolder();
                    holder.checkedView = (CheckedTextView) convertView
                            .findViewById(this.textViewId);
                    convertView.setTag(holder);
                } else {
                    holder = (CheckedTextHolder) convertView.getTag();
                }
                holder.checkedView.setText(items[pos].toString());
                AppHelpers.applyTypeface(((SettingActivity) this.context).getApplicationContext(),
                        holder.checkedView);
                return convertView;
        }
    }
}
