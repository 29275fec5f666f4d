/*
 * Turns the text typed in a weight dialog into a stored weight on the WatchSettings instance and
 * its on-screen label. weightUnit 0 means the input is kg and is stored as is. Any other unit
 * means lb: the clamped value is divided by 2.2 before storing, while the label keeps the typed
 * number with the unit suffix. Each stored value also clears the matching missing flag, and
 * whatever branch runs, the keyboard is hidden and the dialog dismissed at the end.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.settings.WatchSettings;
import jp.co.lanrato.prospex.R;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

/**
 * Applies a typed weight. layoutId picks the field by the id of the row that opened the dialog:
 * layout_weight_settings for luggage weight, layout_target_weight_settings for user (target)
 * weight, and any other id only closes the dialog. Values are clamped
 * to a range and always stored in kg.
 */
public final class SettingInputListener implements View.OnClickListener {
    public final EditText input;
    public final int layoutId;
    public final AlertDialog dialog;
    public final String unit;
    public final SettingActivity activity;

    public SettingInputListener(SettingActivity settingActivity, int layoutId, EditText editText, String str, AlertDialog alertDialog) {
        this.activity = settingActivity;
        this.layoutId = layoutId;
        this.input = editText;
        this.unit = str;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        final EditText editText = this.input;
        final String str = this.unit;
        final SettingActivity settingActivity = this.activity;
        if (layoutId != R.id.layout_weight_settings) {
            if (layoutId == R.id.layout_target_weight_settings) {
                // For non-empty input the limit of 180 kg or 395 lb is the fallback, so text that
                // parseLong rejects, such as "70.5", a non-number or a value beyond long range,
                // ends up stored as the maximum.
                if (!editText.getText().toString().equals("")) {
                    long weight = 0;
                    if (WatchSettings.getInstance().weightUnit == 0) {
                        weight = 180;
                    } else {
                        weight = 395;
                    }
                    try {
                        weight = Long.parseLong(editText.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // kg range is 20 to 180 inclusive: "70" stores 70, "-5" or "10" store 20, and
                    // "250" stores 180.
                    if (WatchSettings.getInstance().weightUnit == 0) {
                        if (weight > 180) {
                            settingActivity.targetWeightText.setText("180".concat(str));
                            WatchSettings.getInstance().userWeight = 180;
                            WatchSettings.getInstance().userWeightMissing = false;
                        } else if (weight < 20) {
                            settingActivity.targetWeightText.setText("20".concat(str));
                            WatchSettings.getInstance().userWeight = 20;
                            WatchSettings.getInstance().userWeightMissing = false;
                        } else {
                            settingActivity.targetWeightText.setText(weight + str);
                            WatchSettings.getInstance().userWeight = weight;
                            WatchSettings.getInstance().userWeightMissing = false;
                        }
                    } else if (weight > 395) {
                        settingActivity.targetWeightText.setText("395".concat(str));
                        WatchSettings.getInstance().userWeight = 395 / 2.2f;
                        WatchSettings.getInstance().userWeightMissing = false;
                    } else if (weight < 45) {
                        settingActivity.targetWeightText.setText("45".concat(str));
                        WatchSettings.getInstance().userWeight = 45 / 2.2f;
                        WatchSettings.getInstance().userWeightMissing = false;
                    } else {
                        settingActivity.targetWeightText.setText(weight + str);
                        WatchSettings.getInstance().userWeight = weight / 2.2f;
                        WatchSettings.getInstance().userWeightMissing = false;
                    }

                } else if (WatchSettings.getInstance().weightUnit == 0) {
                    settingActivity.targetWeightText.setText("20".concat(str));
                    WatchSettings.getInstance().userWeight = 20;
                    WatchSettings.getInstance().userWeightMissing = false;
                } else {
                    settingActivity.targetWeightText.setText("45".concat(str));
                    WatchSettings.getInstance().userWeight = 45 / 2.2f;
                    WatchSettings.getInstance().userWeightMissing = false;
                }
            }
        } else if (!editText.getText().toString().equals("")) {
            // For luggage, unparseable text falls back to the maximum, 90 kg or 200 lb.
            long j = (long) (WatchSettings.getInstance().weightUnit == 0 ? 90 : 200);
            try {
                j = Long.parseLong(editText.getText().toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // kg range is 0 to 90; a value of exactly 90 takes the first branch with the same
            // result.
            if (WatchSettings.getInstance().weightUnit == 0) {
                if (j >= 90) {
                    settingActivity.weightText.setText("90".concat(str));
                    WatchSettings.getInstance().luggageWeight = 90;
                    WatchSettings.getInstance().luggageWeightMissing = false;
                } else if (j < 0) {
                    settingActivity.weightText.setText("0".concat(str));
                    WatchSettings.getInstance().luggageWeight = 0;
                    WatchSettings.getInstance().luggageWeightMissing = false;
                } else {
                    settingActivity.weightText.setText(j + str);
                    WatchSettings.getInstance().luggageWeight = j;
                    WatchSettings.getInstance().luggageWeightMissing = false;
                }
            } else if (j >= 200) {
                settingActivity.weightText.setText("200".concat(str));
                WatchSettings.getInstance().luggageWeight = 200 / 2.2f;
                WatchSettings.getInstance().luggageWeightMissing = false;
            } else if (j < 0) {
                settingActivity.weightText.setText("0".concat(str));
                WatchSettings.getInstance().luggageWeight = 0;
                WatchSettings.getInstance().luggageWeightMissing = false;
            } else {
                settingActivity.weightText.setText(j + str);
                WatchSettings.getInstance().luggageWeight = j / 2.2f;
                WatchSettings.getInstance().luggageWeightMissing = false;
            }

        } else {
            settingActivity.weightText.setText("0".concat(str));
            WatchSettings.getInstance().luggageWeight = 0;
            WatchSettings.getInstance().luggageWeightMissing = false;
        }
        // Reached after every branch, including an unmatched layoutId that stores nothing, so the
        // dialog closes in each case.
        final Dialog dialog = (Dialog) this.dialog;
        PlanDetailActivity.hideKeyboardForDialog(settingActivity, dialog);
        dialog.dismiss();
    }
}
