/*
 * Click handler for a CreatePlanActivity dialog that moves on to the plan detail screen. Type 0
 * and every other type run the same steps and differ only in the "plan" extra, 1 or 2. When the
 * activity's stateBefore is 1, it only sets RESULT_OK and finishes. Otherwise it opens
 * PlanDetailActivity for a result, with "state before" 1 and "data plan is empty" true, slides it
 * in from the right and dismisses the dialog.
 */
package app.ui;

import jp.co.lanrato.prospex.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import jp.co.lanrato.prospex.activity.CreatePlanActivity;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class PlanCreateClickListener implements View.OnClickListener {
    public final int type;
    public final CreatePlanActivity activity;
    public final AlertDialog dialog;

    public PlanCreateClickListener(CreatePlanActivity createPlanActivity, AlertDialog alertDialog, int i) {
        this.type = i;
        this.activity = createPlanActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                CreatePlanActivity createPlanActivity = this.activity;
                // Opened from plan detail (state before 1): RESULT_OK goes back to it instead of opening the plan detail
                // screen, and in that case the dialog is not dismissed here.
                if (createPlanActivity.stateBefore == 1) {
                    createPlanActivity.setResult(-1);
                    createPlanActivity.finish();
                } else {
                    Intent intent = new Intent(createPlanActivity.getApplicationContext(), PlanDetailActivity.class);
                    intent.putExtra("plan", 1);
                    intent.putExtra("state before", 1);
                    intent.putExtra("data plan is empty", true);
                    // The result comes back to createPlanActivity under request code 1.
                    createPlanActivity.startActivityForResult(intent, 1);
                    // Called right after starting the activity so the slide replaces the default
                    // transition for this start.
                    createPlanActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    this.dialog.dismiss();
                }
                break;
            }
            // Any type other than 0 sends plan 2.
            default: {
                CreatePlanActivity createPlanActivity2 = this.activity;
                if (createPlanActivity2.stateBefore == 1) {
                    createPlanActivity2.setResult(-1);
                    createPlanActivity2.finish();
                } else {
                    Intent intent2 = new Intent(createPlanActivity2.getApplicationContext(), PlanDetailActivity.class);
                    intent2.putExtra("plan", 2);
                    intent2.putExtra("state before", 1);
                    intent2.putExtra("data plan is empty", true);
                    createPlanActivity2.startActivityForResult(intent2, 1);
                    createPlanActivity2.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    this.dialog.dismiss();
                }
                break;
            }
        }
    }
}
