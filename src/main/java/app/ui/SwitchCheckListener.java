/*
 * On each toggle, writes the checked state into dstEnable of the plan at
 * ClimbPlanFiles.selectedIndex in the shared plan list. It then sets the activity's modified flag
 * and calls setCurrentDateTime, in that order.
 */
package app.ui;

import android.widget.CompoundButton;

import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/** The plan's daylight-saving switch: stores the choice and stamps the plan as changed. */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PlanDetailActivity activity;

    public SwitchCheckListener(PlanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).dstEnable = checked;
        activity.modified = true;
        activity.setCurrentDateTime();
    }
}
