/*
 * Handles a choice in the plan detail time-zone list, writing to the plan at
 * ClimbPlanFiles.selectedIndex and then closing activity.choiceDialog.
 */
package app.ui;

import android.content.DialogInterface;

import app.climb.ClimbPlanFiles;
import app.data.StringArrays;
import app.settings.PlanData;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class ItemSelectClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PlanDetailActivity activity;

    public ItemSelectClickListener(PlanDetailActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // which is the tapped row: it indexes the time-zone name array and is stored as
                // timeZoneIndex, so the same index later maps back to that name.
                activity.timeZoneEdit.setText(StringArrays.getTimeZoneNames(activity.getBaseContext())[which]);
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneIndex = which;
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneMissing = false;
                activity.timeZoneLabel.setVisibility(0);
                activity.setCurrentDateTime();
                activity.timeIconImage.setVisibility(4);
                activity.choiceDialog.dismiss();
                return;
            // Any other mode ignores which and rewrites the field from the stored timeZoneIndex,
            // restoring the last saved choice.
            default:
                activity.timeZoneEdit.setText(StringArrays.getTimeZoneNames(activity.getBaseContext())[((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneIndex]);
                activity.choiceDialog.dismiss();
                return;
        }
    }
}
