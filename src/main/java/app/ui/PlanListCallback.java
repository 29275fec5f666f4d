package app.ui;

import app.climb.ClimbPlanFiles;

import jp.co.lanrato.prospex.activity.PlanListActivity;
import jp.co.lanrato.prospex.view.DragSortListView;

/**
 * Drop listener of the plan list: a dragged plan moves to its new slot in the shared plan list,
 * which is saved when the screen stops.
 */
public final class PlanListCallback implements DragSortListView.DropListener {
    public final PlanListActivity activity;
    public PlanListCallback(PlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        ClimbPlanFiles.getPlans().add(to, ClimbPlanFiles.getPlans().remove(from));
        activity.adapter.notifyDataSetChanged();
        activity.isSyncPending = true;
    }
}
