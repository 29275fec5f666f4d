/*
 * One click listener class runs four unrelated actions chosen by type, with target and payload
 * cast to whatever that action expects. Type 0 opens a preset's url from a CreatePlanActivity, and
 * types 1 and 2 hide the keyboard and dismiss a dialog for PlanDetailActivity or SettingActivity.
 * The default case, reached through the Context/Intent constructor's type 3, starts an intent. A
 * mismatched pairing fails with ClassCastException at click time, not at construction.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.settings.PresetData;

import jp.co.lanrato.prospex.activity.CreatePlanActivity;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

public final class ClickActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * For types 0 to 2, baseActivity must be a CreatePlanActivity, a PlanDetailActivity or a
     * SettingActivity in that order, with payload a PresetData, Dialog or AlertDialog to match.
     */
    public ClickActionListener(BaseActivity baseActivity, Object payload, int type) {
        this.type = type;
        target = baseActivity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // Type 0 opens the preset's URL in an external viewer. A missing handler is
                // ignored, as for type 3.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(((PresetData) payload).url));
                try {
                    ((CreatePlanActivity) target).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

                return;
            }
            case 1: {
                Dialog dialog = (Dialog) payload;
                PlanDetailActivity.hideKeyboardForDialog((PlanDetailActivity) target, dialog);
                dialog.dismiss();
                return;
            }
            case 2: {
                AlertDialog alertDialog = (AlertDialog) payload;
                PlanDetailActivity.hideKeyboardForDialog((SettingActivity) target, alertDialog);
                alertDialog.dismiss();
                return;
            }
            // The Intent sits in target and the Context in payload, as the second constructor
            // stores them.
            default: {
                try {
                    ((Context) payload).startActivity((Intent) target);

                } catch (ActivityNotFoundException e) {

                }
            }
        }
    }

    public ClickActionListener(Context context, Intent intent) {
        this.type = 3;
        payload = context;
        target = intent;
    }
}
