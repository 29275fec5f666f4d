/*
 * Saves a number typed into a plan detail input dialog into the selected plan and updates the
 * screen field it belongs to. valueView's id picks the field. Each numeric field parses the text,
 * checks it against a range set by WatchSettings' altitude unit, stores it in meters in the plan
 * at ClimbPlanFiles.selectedIndex, clears that field's missing flag and shows the value with the
 * unit suffix. Empty text instead marks the field missing and blanks it. Every path ends by hiding
 * the keyboard and dismissing the dialog, rejected entries included.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.WatchSettings;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class ValueInputClickListener implements android.view.View.OnClickListener {

    /**
     * The activity whose labels, icon and modified flag are updated; the plan itself is reached
     * through ClimbPlanFiles.
     */
    public final PlanDetailActivity activity;
    /**
     * The dialog's text box; its contents are read again at each check rather than kept.
     */
    public final EditText input;
    public final Dialog dialog;
    /**
     * The screen field being edited: its id selects the branch in onClick, and it receives the
     * formatted value.
     */
    public final EditText valueView;
    /**
     * The suffix added to the displayed number; the range dialogs get their own "m" or "ft"
     * strings instead.
     */
    public final String unit;

    public ValueInputClickListener(PlanDetailActivity activity, EditText input, Dialog dialog, EditText valueView, String unit) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
        this.valueView = valueView;
        this.unit = unit;
    }

    @Override
    public final void onClick(View view) {
        double parsedValue;

        // Set before any validation, so even an entry that is rejected or out of range marks the
        // activity as modified.
        activity.modified = true;
        // Non-empty text goes through parsing; empty text takes the else branch, which marks the
        // field missing.
        if (!input.getText().toString().equals(""))
        {
            // A lone "-", or any other text that is not a number (such as a lone "+"), cannot be
            // parsed, so the dialog just closes and nothing is stored.
            if (input.getText().toString().equals("-")) {
                PlanDetailActivity.hideKeyboardForDialog(activity, dialog);
                dialog.dismiss();
                return;
            }
            try {
                // Parsed only to validate; each field branch below parses the text again.
                Double.parseDouble(input.getText().toString());
            } catch (NumberFormatException e) {
                PlanDetailActivity.hideKeyboardForDialog(activity, dialog);
                dialog.dismiss();
                return;
            }
            // When the text differs from previousText, the plan is treated as hand-edited:
            // createdFrom becomes "BLANK" and the date and time are refreshed. Unchanged text
            // leaves both alone.
            if (!input.getText().toString().equals(activity.previousText)) {
                activity.timeIconImage.setVisibility(4);
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
                activity.setCurrentDateTime();
            }
            // values entered in feet are stored in meters
            switch (valueView.getId()) {
                case R.id.summit_altitude_edit:
                    // Only the first 10 characters are parsed; text that is not a number has
                    // already closed the dialog above.
                    if (input.getText().toString().length() > 10) {
                        // Input "12345.678901" has 12 characters, so "12345.6789" is parsed; with
                        // meters as the unit, that is outside ±9999 and the range dialog is shown
                        // instead.
                        parsedValue = Double.parseDouble(input.getText().toString().substring(0, 10));
                    } else {
                        parsedValue = Double.parseDouble(input.getText().toString());
                    }
                    // altitudeUnit 0 means limits in meters; any other value means limits in feet,
                    // about 3.28 times wider (9999 m against 32000 ft).
                    if (WatchSettings.getInstance().altitudeUnit == 0) {
                        if (parsedValue > 9999D || parsedValue < -9999D) {
                            // Out-of-range input shows a dialog built from two string resources,
                            // the unit and the limits, then breaks: nothing is stored, the missing
                            // flag and text stay as they were, and the input dialog still closes
                            // at the end.
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558544), activity.getResources().getString(2131558597), "m", -9999, 9999);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitude = parsedValue;
                    } else {
                        // In feet, 1000 stores 1000 / 3.28084 ≈ 304.8 m. 3.28084F is a float
                        // literal widened to double, so the divisor is not exactly 3.28084.
                        if (parsedValue > 32000D || parsedValue < -32000D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558544), activity.getResources().getString(2131558597), "ft", -32000, 32000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitude = parsedValue / 3.28084F;
                    }
                    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitudeMissing = false;
                    // The shown value is the entered number truncated toward zero in the entered
                    // unit, not the stored meters: 1234.9 shows as 1234 followed by unit.
                    valueView.setText((new StringBuilder()).append(String.valueOf((int)parsedValue)).append(unit).toString());
                    // 0 is VISIBLE: a valid value reveals the field's label, which the empty
                    // branch hides again with 4 (INVISIBLE).
                    activity.distanceLabel.setVisibility(0);
                    break;
                // Ids not listed here store nothing, but the keyboard is still hidden and the
                // dialog dismissed below.
                default:
                    break;
                case R.id.integrated_down_edit:
                    if (input.getText().toString().length() > 10) {
                        parsedValue = Double.parseDouble(input.getText().toString().substring(0, 10));
                    } else {
                        parsedValue = Double.parseDouble(input.getText().toString());
                    }
                    if (WatchSettings.getInstance().altitudeUnit == 0) {
                        // Integrated descent accepts only 0 to 65000 m, or 0 to 213000 ft;
                        // negative input is rejected.
                        if (parsedValue > 65000D || parsedValue < 0.0D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558548), activity.getResources().getString(2131558614), "m", 0, 65000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedDown(parsedValue);
                    } else {
                        if (parsedValue > 213000D || parsedValue < 0.0D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558548), activity.getResources().getString(2131558614), "ft", 0, 213000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedDown(parsedValue / 3.28084F);
                    }
                    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedDownMissing = false;
                    // Descent is stored as a positive number but shown negated: entering 500
                    // displays -500 followed by unit.
                    valueView.setText((new StringBuilder()).append(String.valueOf(-(int)parsedValue)).append(unit).toString());
                    activity.minAltitudeLabel.setVisibility(0);
                    // updateEnergy runs only after integrated up or down changes, not after the
                    // altitude or distance fields.
                    activity.updateEnergy();
                    break;
                case R.id.integrated_up_edit:
                    if (input.getText().toString().length() > 10) {
                        parsedValue = Double.parseDouble(input.getText().toString().substring(0, 10));
                    } else {
                        parsedValue = Double.parseDouble(input.getText().toString());
                    }
                    if (WatchSettings.getInstance().altitudeUnit == 0) {
                        if (parsedValue > 65000D || parsedValue < 0.0D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558549), activity.getResources().getString(2131558615), "m", 0, 65000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedUp(parsedValue);
                    } else {
                        if (parsedValue > 213000D || parsedValue < 0.0D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558549), activity.getResources().getString(2131558615), "ft", 0, 213000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedUp(parsedValue / 3.28084F);
                    }
                    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedUpMissing = false;
                    valueView.setText((new StringBuilder()).append(String.valueOf((int)parsedValue)).append(unit).toString());
                    activity.maxAltitudeLabel.setVisibility(0);
                    activity.updateEnergy();
                    break;
                case R.id.end_altitude_edit:
                    if (input.getText().toString().length() > 10) {
                        parsedValue = Double.parseDouble(input.getText().toString().substring(0, 10));
                    } else {
                        parsedValue = Double.parseDouble(input.getText().toString());
                    }
                    if (WatchSettings.getInstance().altitudeUnit == 0) {
                        if (parsedValue > 9999D || parsedValue < -9999D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558545), activity.getResources().getString(2131558610), "m", -9999, 9999);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setEndAltitude(parsedValue);
                    } else {
                        if (parsedValue > 32000D || parsedValue < -32000D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558545), activity.getResources().getString(2131558610), "ft", -32000, 32000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setEndAltitude(parsedValue / 3.28084F);
                    }
                    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endAltitudeMissing = false;
                    valueView.setText((new StringBuilder()).append(String.valueOf((int)parsedValue)).append(unit).toString());
                    activity.ascentLabel.setVisibility(0);
                    break;
                case R.id.horizon_distance_edit:
                    if (input.getText().toString().length() > 10) {
                        parsedValue = Double.parseDouble(input.getText().toString().substring(0, 10));
                    } else {
                        parsedValue = Double.parseDouble(input.getText().toString());
                    }
                    if (WatchSettings.getInstance().altitudeUnit == 0) {
                        if (parsedValue > 65000D || parsedValue < 0.0D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558547), activity.getResources().getString(2131558613), "m", 0, 65000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonDistance = parsedValue;
                    } else {
                        if (parsedValue > 213000D || parsedValue < 0.0D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558547), activity.getResources().getString(2131558613), "ft", 0, 213000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonDistance = parsedValue / 3.28084F;
                    }
                    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonMissing = false;
                    valueView.setText((new StringBuilder()).append(String.valueOf((int)parsedValue)).append(unit).toString());
                    activity.descentLabel.setVisibility(0);
                    break;
                case R.id.start_altitude_edit:
                    if (input.getText().toString().equals("-"))
                    {
                        break;
                    }
                    if (input.getText().toString().length() > 10) {
                        parsedValue = Double.parseDouble(input.getText().toString().substring(0, 10));
                    } else {
                        parsedValue = Double.parseDouble(input.getText().toString());
                    }
                    if (WatchSettings.getInstance().altitudeUnit == 0) {
                        if (parsedValue > 9999D || parsedValue < -9999D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558551), activity.getResources().getString(2131558636), "m", -9999, 9999);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setStartAltitude(parsedValue);
                    } else {
                        if (parsedValue > 32000D || parsedValue < -32000D) {
                            PlanDetailActivity.showRangeDialog(activity, activity.getResources().getString(2131558551), activity.getResources().getString(2131558636), "ft", -32000, 32000);
                            break;
                        }
                        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setStartAltitude(parsedValue / 3.28084F);
                    }
                    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startAltitudeMissing = false;
                    valueView.setText((new StringBuilder()).append(String.valueOf((int)parsedValue)).append(unit).toString());
                    activity.altitudeLabel.setVisibility(0);
                    break;
            }
        } else
        {
            // Empty text clears the field: its missing flag is set, its label hidden and its text
            // blanked, while the number stored earlier stays in the plan.
            switch(valueView.getId())
            {
            // Integrated up and down have no case here, so clearing those fields changes neither
            // the plan nor the displayed text.
            default:
                break;

            case R.id.summit_altitude_edit:
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitudeMissing = true;
                activity.distanceLabel.setVisibility(4);
                valueView.setText("");
                break;

            case R.id.end_altitude_edit:
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endAltitudeMissing = true;
                activity.ascentLabel.setVisibility(4);
                valueView.setText("");
                break;

            case R.id.horizon_distance_edit:
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonMissing = true;
                activity.descentLabel.setVisibility(4);
                valueView.setText("");
                break;

            case R.id.start_altitude_edit:
                ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startAltitudeMissing = true;
                activity.altitudeLabel.setVisibility(4);
                valueView.setText("");
                break;
            }
        }
        // Reached by every path that did not return early, including out-of-range input and
        // unlisted ids.
        PlanDetailActivity.hideKeyboardForDialog(activity, dialog);
        dialog.dismiss();
    }
}
