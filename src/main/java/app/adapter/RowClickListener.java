/*
 * Click handler for rows of PlanListAdapter (modes 0 and 1) and RecordImageAdapter (any other
 * mode), with adapter, row position and mode fixed at construction. Both plan-row modes share a
 * one-second debounce through the adapter's lastClickTime. They also record the row in
 * ClimbPlanFiles.selectedIndex before acting. The record mode marks the clicked item active and
 * every other item inactive.
 */
package app.adapter;

import jp.co.lanrato.prospex.R;
import app.climb.ClimbPlanFiles;
import app.settings.RecordItem;
import app.ui.RecordImageAdapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.BaseAdapter;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class RowClickListener implements View.OnClickListener {

    public final BaseAdapter adapter;
    public final int position;
    public final int mode;

    public RowClickListener(BaseAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                long now = SystemClock.elapsedRealtime();
                PlanListAdapter parentAdapter = (PlanListAdapter) this.adapter;
                // Drops clicks that come less than 1000 ms after the last accepted one on the same
                // adapter. elapsedRealtime is monotonic, so wall-clock changes do not affect the
                // check.
                if (now - parentAdapter.lastClickTime < 1000) {
                    return;
                }
                parentAdapter.lastClickTime = SystemClock.elapsedRealtime();
                ClimbPlanFiles.selectedIndex = this.position;
                // holder refers to whichever row the adapter bound last, so the activity has to
                // identify the clicked row through ClimbPlanFiles.selectedIndex.
                parentAdapter.activity.onClick(parentAdapter.holder.container);
                return;
            }
            case 1: {
                long now = SystemClock.elapsedRealtime();
                PlanListAdapter parentAdapter = (PlanListAdapter) this.adapter;
                if (now - parentAdapter.lastClickTime < 1000) {
                    return;
                }
                parentAdapter.lastClickTime = SystemClock.elapsedRealtime();
                // When the activity's mode is 0 the click is ignored, but the debounce timestamp
                // has already been updated.
                if (parentAdapter.activity.mode == 0) {
                    return;
                }
                ClimbPlanFiles.selectedIndex = this.position;
                // Started with request code 1, so the outcome comes back to PlanListActivity's
                // activity result handling.
                Intent intent = new Intent(parentAdapter.activity, PlanDetailActivity.class);
                intent.putExtra("plan", 0);
                intent.putExtra("data plan is empty", false);
                parentAdapter.activity.startActivityForResult(intent, 1);
                parentAdapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            }
            default: {
                // Afterwards only the item at position is active; a position outside the list
                // leaves every item inactive.
                for (int i = 0; i < ((RecordImageAdapter) this.adapter).items.size(); i++) {
                    RecordItem item = (RecordItem) ((RecordImageAdapter) this.adapter).items.get(i);

                    if (i == this.position) {
                        item.active = true;
                    } else {
                        item.active = false;
                    }

                    ((RecordImageAdapter) this.adapter).notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
