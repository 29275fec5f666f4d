package app.ui;

import android.content.DialogInterface;
import android.support.v4.media.session.a_2;
import android.widget.Button;
import android.widget.TextView;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

/**
 * Styles list-choice dialogs when they are shown. owner must be a PlanDetailActivity in mode 0 and
 * a SettingActivity otherwise.
 */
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
                // Only the negative button is styled, since getButton returns it only after show.
                // The list view is styled as well.
                Button negativeButton = ((Button)activity.choiceDialog.getButton(-2));
                negativeButton.setTextColor(activity.getResources().getColor(2131034149));
                a_2.r(activity, activity.choiceDialog.getButton(-2));
                a_2.w(activity.choiceDialog.getButton(-2));

                a_2.r(activity, activity.choiceDialog.getListView());
                a_2.w(activity.choiceDialog.getListView());

                int identifier = activity.getResources().getIdentifier("alertTitle", "id", "android");
                if (identifier > 0) {
                    TextView titleView = (TextView) activity.choiceDialog.findViewById(identifier);
                    if (titleView != null) {
                        a_2.r(activity, titleView);
                        a_2.w(titleView);
                    }
                }
                return;
            default:
                SettingActivity settingActivity = (SettingActivity)owner;
                // This styles only the list of SettingActivity's dialog, not its title or buttons.
                a_2.r(settingActivity, settingActivity.dialog.getListView());
                a_2.w(settingActivity.dialog.getListView());
                return;
        }

    }
}
