/*
 * Styles list dialogs once they are shown. Mode 0 works on PlanDetailActivity's choiceDialog and
 * any other mode on SettingActivity's dialog, both reached through the owner activity rather than
 * the DialogInterface passed to onShow. The owner must be the activity that matches the mode,
 * since each branch casts it.
 */
package app.ui;

import android.content.DialogInterface;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.widget.Button;
import android.widget.TextView;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

public final class ListDialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final BaseActivity owner;

    public ListDialogShowListener(BaseActivity activity, int i) {
        mode = i;
        owner = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (mode) {
            case 0:
                PlanDetailActivity activity = (PlanDetailActivity)owner;
                // -2 is DialogInterface's negative button; it gets a color resource, the app
                // typeface and kept text case.
                Button negativeButton = ((Button)activity.choiceDialog.getButton(-2));
                negativeButton.setTextColor(activity.getResources().getColor(2131034149));
                AppHelpers.applyTypeface(activity, activity.choiceDialog.getButton(-2));
                AppHelpers.keepTextCase(activity.choiceDialog.getButton(-2));

                // Font and case are applied to the ListView itself, which holds the selectable
                // rows.
                AppHelpers.applyTypeface(activity, activity.choiceDialog.getListView());
                AppHelpers.keepTextCase(activity.choiceDialog.getListView());

                // getIdentifier returns 0 for an unknown platform id, so the title is styled only
                // when both the id and the view exist.
                int identifier = activity.getResources().getIdentifier("alertTitle", "id", "android");
                if (identifier > 0) {
                    TextView titleView = (TextView) activity.choiceDialog.findViewById(identifier);
                    if (titleView != null) {
                        AppHelpers.applyTypeface(activity, titleView);
                        AppHelpers.keepTextCase(titleView);
                    }
                }
                return;
            default:
                SettingActivity settingActivity = (SettingActivity)owner;
                AppHelpers.applyTypeface(settingActivity, settingActivity.dialog.getListView());
                AppHelpers.keepTextCase(settingActivity.dialog.getListView());
                return;
        }

    }
}
