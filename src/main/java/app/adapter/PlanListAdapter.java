/*
 * Shows the plans from ClimbPlanFiles.getPlans() as rows, reading that shared list on every call
 * instead of the ArrayAdapter's own storage. getView inflates or recycles a row, then styles it by
 * whether the plan is disabled or finished. It also builds the number label, icon and date text,
 * and wires the RowClickListener, long-click and edit-button listeners. The holder field points at
 * the row bound most recently, and lastClickTime is the debounce timestamp shared by all row
 * clicks.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.ui.ViewHelper;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.PlanListActivity;

/**
 * List adapter for the plan list.
 * Caches sub-view references in a PlanViewHolder stored as View tag.
 */
public final class PlanListAdapter extends ArrayAdapter {

    /**
     * Cleared and reassigned on every getView call; RowClickListener reads it at click time.
     */
    public PlanViewHolder holder;
    /**
     * elapsedRealtime of the last accepted row click; starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;
    public final PlanListActivity activity;
    public final int layoutId;
    /**
     * Receives long clicks on rows and clicks on the edit button.
     */
    public final PlanListActivity listener;

    public PlanListAdapter(PlanListActivity activity, PlanListActivity listener) {
        // The same fixed id goes to super and to layoutId. Count and items are overridden to come
        // from ClimbPlanFiles.
        super(activity, 2131427409);
        this.activity = activity;
        this.layoutId = 2131427409;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ClimbPlanFiles.getPlans().size();
    }

    @Override
    public Object getItem(int i) {
        return (PlanData) ClimbPlanFiles.getPlans().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.holder = null;
        Context ctx = this.activity;
        View view;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
            view = inflater.inflate(this.layoutId, null);

            this.holder = new PlanViewHolder();
            this.holder.numberImage = (ImageView) view.findViewById(R.id.iconPlan);
            this.holder.numberParams = this.holder.numberImage.getLayoutParams();
            this.holder.titleText = (TextView) view.findViewById(R.id.namePlan);
            this.holder.subtitleText = (TextView) view.findViewById(R.id.detailPlan);
            this.holder.timeText = (TextView) view.findViewById(R.id.timePlan);
            this.holder.editButton = (ImageView) view.findViewById(R.id.imgSort);
            this.holder.doneIcon = (ImageView) view.findViewById(R.id.imgEnd);
            this.holder.container = (RelativeLayout) view.findViewById(R.id.tableRow);
            PlanViewHolder h = this.holder;
            RelativeLayout drawerMenu = (RelativeLayout) view.findViewById(R.id.drawer_menu);
            h.getClass();

            view.setTag(this.holder);
        } else {
            view = convertView;
            this.holder = (PlanViewHolder) convertView.getTag();
        }

        // Position tags let the listeners find the row: the edit button holds the position, and
        // the container holds the position under view_tag and the edit button under button_tag.
        this.holder.editButton.setTag(Integer.valueOf(position));
        this.holder.container.setTag(R.id.view_tag, Integer.valueOf(position));
        this.holder.container.setTag(R.id.button_tag, this.holder.editButton);
        // Visibility is reset here because a recycled row may have been hidden before.
        this.holder.container.setVisibility(View.VISIBLE);
        this.holder.editButton.setVisibility(View.VISIBLE);

        // Only the pass where k equals position does any work, so a position at or past the list
        // size leaves the row with its reset tags and earlier content.
        for (int k = 0; k < ClimbPlanFiles.getPlans().size(); k++) {
            if (k == position) {
                PlanData plan = (PlanData) ClimbPlanFiles.getPlans().get(position);
                // Position 0 gives "Plan.01" and the resource name "@drawable/img_list_number_01".
                // getIdentifier returns 0 when no such drawable exists.
                String planNumber = "Plan.0" + (position + 1);

                String resourceName = "@drawable/img_list_number_0" + (position + 1);
                int resId = ctx.getResources().getIdentifier(resourceName, null, ctx.getPackageName());
                ((PlanData) ClimbPlanFiles.getPlans().get(position)).iconResId = resId;

                // A disabled plan gets the disabled-number icon with fixed size and margins, grey
                // text, a fixed subtitle string, a hidden time and a mode-0 click listener. An
                // enabled plan gets resource colours, a visible time, its detail as subtitle and a
                // mode-1 listener.
                if (plan.deleted) {
                    String disabledResourceName = "@drawable/img_list_disable_number_0" + (position + 1);
                    resId = ctx.getResources().getIdentifier(disabledResourceName, null, ctx.getPackageName());

                    int imageSize = ctx.getResources().getDimensionPixelSize(2131099908);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                    imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    int margin = ctx.getResources().getDimensionPixelOffset(2131099907);
                    imageParams.setMargins(margin, 0, margin, 0);
                    this.holder.numberImage.setLayoutParams(imageParams);

                    this.holder.titleText.setTextColor(Color.parseColor("#9e9e9e"));
                    this.holder.subtitleText.setTextColor(Color.parseColor("#9e9e9e"));
                    this.holder.subtitleText.setText(ctx.getString(2131558624));
                    this.holder.timeText.setVisibility(View.GONE);
                    this.holder.container.setOnClickListener(new RowClickListener(this, position, 0));
                    this.holder.container.setOnLongClickListener(this.listener);
                } else {
                    // A recycled row that showed a disabled plan gets the icon's inflated size back.
                    this.holder.numberImage.setLayoutParams(this.holder.numberParams);
                    this.holder.titleText.setTextColor(ctx.getResources().getColor(2131034196));
                    this.holder.subtitleText.setTextColor(ctx.getResources().getColor(2131034173));
                    this.holder.timeText.setTextColor(ctx.getResources().getColor(2131034174));
                    this.holder.timeText.setVisibility(View.VISIBLE);
                    this.holder.container.setOnClickListener(new RowClickListener(this, position, 1));
                    this.holder.container.setOnLongClickListener(this.listener);
                    this.holder.subtitleText.setText(plan.title);
                }

                this.holder.numberImage.setImageResource(resId);
                this.holder.titleText.setText(planNumber);
                this.holder.editButton.setOnClickListener(this.listener);

                TextView dateView = this.holder.timeText;
                StringBuilder dateBuilder = new StringBuilder();
                // The date is the label, then year, month, day, hour, minute and second.
                // ViewHelper.appendFormatted receives each field with a %02d pattern and a
                // following separator string, so single-digit values gain a leading zero, e.g. 7
                // becomes "07".
                dateBuilder.append(ctx.getString(2131558619)).append(" : ");
                dateBuilder.append(plan.updatedYear).append("/");
                ViewHelper.appendFormatted("%02d", new Object[]{plan.updatedMonth}, dateBuilder, "/");
                ViewHelper.appendFormatted("%02d", new Object[]{plan.updatedDay}, dateBuilder, " ");
                ViewHelper.appendFormatted("%02d", new Object[]{plan.updatedHour}, dateBuilder, ":");
                ViewHelper.appendFormatted("%02d", new Object[]{plan.updatedMinute}, dateBuilder, ":");
                dateBuilder.append(String.format("%02d", Integer.valueOf(plan.updatedSecond)));

                dateView.setText(dateBuilder.toString());

                // A finished plan swaps the edit button for the done icon; the else branch
                // restores both for recycled rows.
                if (plan.finished) {
                    this.holder.editButton.setVisibility(View.GONE);
                    this.holder.doneIcon.setVisibility(View.VISIBLE);
                } else {
                    this.holder.editButton.setVisibility(View.VISIBLE);
                    this.holder.doneIcon.setVisibility(View.GONE);
                }
            }
        }

        AppHelpers.applyTypeface(view.getContext(), view);
        return view;
    }
}
