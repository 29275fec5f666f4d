/*
 * Writes the index picked in a settings choice dialog into one WatchSettings field, shows the
 * matching label on the activity and dismisses the activity's dialog. The row id given at
 * construction picks the field and the label; an id not listed does nothing, and the dialog is not
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.settings.WatchSettings;
import app.lists.StringArrays;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.SettingActivity;

/**
 * Applies the item chosen in a settings dialog; layoutId holds the id of the row that opened
 * the dialog, and which is the chosen index.
 */
public final class SettingChoiceListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;
    /**
     * Labels offered in the dialog; which indexes into this array, so it must lie within its
     * bounds.
     */
    public final CharSequence[] choices;
    public final int layoutId;

    public SettingChoiceListener(SettingActivity settingActivity, int layoutId, CharSequence[] charSequenceArr) {
        this.activity = settingActivity;
        this.layoutId = layoutId;
        this.choices = charSequenceArr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CharSequence[] choices = this.choices;
        SettingActivity activity = this.activity;
        switch (this.layoutId) {
            case R.id.layout_language /* 2131231184 */:
                WatchSettings.getInstance().worldTimeZoneIndex = which;
                // The label shows the plain city name; choices also carry the UTC offset.
                activity.worldTimeText.setText(StringArrays.getTimeZoneNames(activity.getBaseContext())[which].toString());
                activity.dialog.dismiss();
                return;
            // Case labels are resource ids of the opening rows, and the stored field follows the
            // code rather than the id's name; for example, layout_goal sets backLightIndex.
            case R.id.layout_goal /* 2131231169 */:
                WatchSettings.getInstance().backLightIndex = which;
                activity.backlightText.setText(choices[which].toString());
                activity.dialog.dismiss();
                return;
            case R.id.txt_mode /* 2131231170 */:
                // After the locale is applied, the settings screen is started again and this one
                // is finished without a transition, so its text is rebuilt in the new language.
                WatchSettings.getInstance().appLanguage = which;
                activity.languageText.setText(choices[which].toString());
                WatchSettings.applyLocale(activity.getApplicationContext());
                activity.dialog.dismiss();
                activity.startActivity(new Intent(activity.getApplicationContext(), SettingActivity.class));
                activity.finishWithoutTransition();
                return;
            case R.id.layout_time_settings /* 2131231171 */:
                WatchSettings.getInstance().timeFormat = which;
                activity.timeFormatText.setText(choices[which].toString());
                activity.dialog.dismiss();
                return;
            case R.id.layout_stand_reminder /* 2131231173 */:
                WatchSettings.getInstance().powerSavingIndex = which;
                activity.powerSavingText.setText(choices[which].toString());
                activity.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
