/*
 * Time picker dialog that serves two kinds of target. When timeField is set, it edits one time of
 * the selected climb plan, chosen by the field's id, and updates labels, calories and
 * PlanDetailActivity. When only alarmLabel is set, it edits one of three watch alarms in
 * WatchSettings and marks that channel on in the default SharedPreferences. onCreateDialog starts
 * from the current time, then from any text already shown in the target, and chooses the 24-hour
 * mode and the theme. shown keeps show from opening a second copy until onDismiss.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.WatchSettings;
import app.ui.DialogStyleListener;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public EditText calorieField;
    public ImageView clearButton;
    public TextView calorieLabel;
    public String title;
    public TextView timeLabel;
    public boolean shown;
    /**
     * newInstance never sets this field. Whoever shows an alarm picker must assign it, and
     * timeField must stay null for onTimeSet to take the alarm branch.
     */
    public TextView alarmLabel;
    public EditText timeField;

    /**
     * Wires up the views that the picker reads and updates; title becomes the dialog's title.
     */
    public static TimePickerFragment newInstance(EditText timeField, EditText calorieField, TextView timeLabel, TextView calorieLabel, ImageView clearButton, String title) {
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.clearButton = clearButton;
        fragment.timeField = timeField;
        fragment.calorieField = calorieField;
        fragment.timeLabel = timeLabel;
        fragment.title = title;
        fragment.calorieLabel = calorieLabel;
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour = 0;
        int minute = 0;
        if (savedInstanceState != null) {
            // A restored picker closes itself as soon as it is shown
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
            dialog.setOnShowListener(new DismissOnShowListener(1));
            return dialog;
        }
        // Starts at the current hour and minute; these are overwritten below when a field already
        // holds a time.
        Calendar c = Calendar.getInstance();
        hour = c.get(11);
        minute = c.get(12);
        // Reads the hour and minute back from the text shown, with a 12-hour marker before or after the time
        if (getActivity() instanceof PlanDetailActivity && this.timeField != null) {
            // An empty field starts the picker at 00:00.
            if (TextUtils.isEmpty(this.timeField.getText().toString())) {
                minute = 0;
                hour = 0;
            } else {
                String[] timeParts = this.timeField.getText().toString().split(":");
                // A first part of three or more characters carries a leading marker. Characters
                // 0–2, trimmed, are compared with the resource string, and characters 3–4 give the
                // hour, which gets 12 added on a match.
                if (timeParts[0].length() >= 3) {
                    hour = Integer.parseInt(timeParts[0].substring(3, 5));
                    if (timeParts[0].substring(0, 3).trim().equalsIgnoreCase(getResources().getString(R.string.time_am))) {
                        hour += 12;
                    }
                } else {
                    hour = Integer.parseInt(timeParts[0]);
                }
                // Only the first two characters after the colon form the minute, so any suffix
                // after them is ignored at this step.
                minute = Integer.parseInt(timeParts[1].substring(0, 2));
                // A trailing PM adds 12. For example, 07:30 PM splits into 07 and 30 PM, so the
                // hour is 7, the minute is 30 and the hour then becomes 19.
                if (timeParts[1].length() >= 3 && timeParts[1].substring(timeParts[1].length() - 2, timeParts[1].length()).trim().equalsIgnoreCase("PM")) {
                    hour += 12;
                }
            }
        }
        // Alarm buttons are parsed the same way. This runs after the plan field, so the alarm
        // label's time wins when both are set.
        if (this.alarmLabel != null && (this.alarmLabel.getId() == R.id.txt_alarm_ch_1 || this.alarmLabel.getId() == R.id.txt_alarm_ch_2 || this.alarmLabel.getId() == R.id.txt_alarm_ch_3)) {
            String[] timeParts2 = this.alarmLabel.getText().toString().split(":");
            if (timeParts2[0].length() >= 3) {
                hour = Integer.parseInt(timeParts2[0].substring(3, 5));
                if (timeParts2[0].substring(0, 3).trim().equalsIgnoreCase(getResources().getString(R.string.time_am))) {
                    hour += 12;
                }
            } else {
                hour = Integer.parseInt(timeParts2[0]);
            }
            minute = Integer.parseInt(timeParts2[1].substring(0, 2));
            if (timeParts2[1].length() >= 3 && timeParts2[1].substring(timeParts2[1].length() - 2, timeParts2[1].length()).trim().equalsIgnoreCase("PM")) {
                hour += 12;
            }
        }
        // Only the field with this id always gets a 24-hour dialog; every other target follows
        // DateFormat.is24HourFormat for the context.
        if (this.timeField != null && this.timeField.getId() == R.id.walking_time_edit) {
            // Above API 20 the dialog uses the theme resource passed as the second argument; older
            // versions use the default constructor.
            if (Build.VERSION.SDK_INT > 20) {
                TimePickerDialog dialog2 = new TimePickerDialog(getActivity(), R.style.TimePickerDialogTheme, this, hour, minute, true);
                dialog2.setTitle(this.title);
                // Every variant attaches DialogStyleListener(this, dialog, 7) on show.
                dialog2.setOnShowListener(new DialogStyleListener(this, dialog2, 7));
                return dialog2;
            }
            TimePickerDialog dialog3 = new TimePickerDialog(getActivity(), this, hour, minute, true);
            dialog3.setTitle(this.title);
            dialog3.setOnShowListener(new DialogStyleListener(this, dialog3, 7));
            return dialog3;
        }
        if (Build.VERSION.SDK_INT > 20) {
            TimePickerDialog dialog4 = new TimePickerDialog(getActivity(), R.style.TimePickerDialogTheme, this, hour, minute, DateFormat.is24HourFormat(getActivity()));
            dialog4.setTitle(this.title);
            dialog4.setOnShowListener(new DialogStyleListener(this, dialog4, 7));
            return dialog4;
        }
        TimePickerDialog dialog5 = new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        dialog5.setTitle(this.title);
        dialog5.setOnShowListener(new DialogStyleListener(this, dialog5, 7));
        return dialog5;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Repeat calls are ignored while a picker from this fragment is open; shown is cleared in
        // onDismiss.
        if (this.shown) {
            return;
        }
        super.show(manager, tag);
        this.shown = true;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // shown is reset first so that show works again on the next request.
        this.shown = false;
        super.onDismiss(dialog);
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (this.timeField != null) {
            // The timeField path assumes a PlanDetailActivity host and calls its
            // setCurrentDateTime before any field changes.
            PlanDetailActivity activity = (PlanDetailActivity) getActivity();
            activity.setCurrentDateTime();
            // This is the same id as the 24-hour dialog above. That field shows a plain H:MM, e.g.
            // 7 and 5 give 7:05, while other fields use AppHelpers.formatTime's text.
            if (this.timeField.getId() == R.id.walking_time_edit) {
                this.timeField.setText(hourOfDay + ":" + String.format("%02d", Integer.valueOf(minute)));
            } else {
                this.timeField.setText(AppHelpers.formatTime(getActivity(), hourOfDay, minute));
            }
            switch (this.timeField.getId()) {
                // Each field id maps to one hour and minute pair of the plan and clears the
                // matching not-set flag; any other id only changes the text.
                case R.id.end_time_edit:
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endHour = hourOfDay;
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endMinute = minute;
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endTimeMissing = false;
                    if (this.timeLabel != null) {
                        this.timeLabel.setVisibility(View.VISIBLE);
                    }
                    // Both the approach id and the departure id pass the chosen time on to
                    // fillTimeSlot.
                    activity.fillTimeSlot(hourOfDay, minute);
                    break;
                case R.id.walking_time_edit:
                    // A changed walking time hides the preset badge and makes the plan a blank one,
                    // as any other edit does; picking the same time again leaves both as they are.
                    if (((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingHours != hourOfDay || ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingMinutes != minute) {
                        this.clearButton.setVisibility(View.GONE);
                        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
                    }
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingHours = hourOfDay;
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingMinutes = minute;
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingTimeMissing = false;
                    if (this.timeLabel != null) {
                        this.timeLabel.setVisibility(View.VISIBLE);
                    }
                    // Calories are shown only when computeClimbScore returns non-null: in kcal
                    // when energyUnit is 0, and in kJ otherwise.
                    if (ClimbPlanFiles.computeClimbScore() != null) {
                        if (WatchSettings.getInstance().energyUnit == 0) {
                            this.calorieField.setText(((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).score + "kcal");
                        } else {
                            float kcal = ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).score;
                            // The value is kcal times 4.184, truncated toward zero, so 500 kcal
                            // gives 2092 kJ and 250.5 kcal gives 1048 kJ.
                            int kj = (int) (kcal * 4.184f);
                            this.calorieField.setText(kj + "kJ");
                        }
                        if (this.calorieLabel != null) {
                            this.calorieLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.start_time_edit:
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startHour = hourOfDay;
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startMinute = minute;
                    ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startTimeMissing = false;
                    if (this.timeLabel != null) {
                        this.timeLabel.setVisibility(View.VISIBLE);
                    }
                    activity.fillTimeSlot(hourOfDay, minute);
                    break;
            }
        } else {
            TextView alarmLabel = this.alarmLabel;
            if (alarmLabel != null) {
                // The alarm text uses AppHelpers.formatTime. The matching WatchSettings alarm receives the time,
                // and its pref_setting_alarm_chN flag is written as true with a synchronous
                // commit.
                this.alarmLabel.setText(AppHelpers.formatTime(getActivity(), hourOfDay, minute));
                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                switch (this.alarmLabel.getId()) {
                    case R.id.txt_alarm_ch_1:
                        WatchSettings.getInstance().alarm1Hour = hourOfDay;
                        WatchSettings.getInstance().alarm1Minute = minute;
                        prefs2.edit().putBoolean("pref_setting_alarm_ch1", true).commit();
                        break;
                    case R.id.txt_alarm_ch_2:
                        WatchSettings.getInstance().alarm2Hour = hourOfDay;
                        WatchSettings.getInstance().alarm2Minute = minute;
                        prefs2.edit().putBoolean("pref_setting_alarm_ch2", true).commit();
                        break;
                    case R.id.txt_alarm_ch_3:
                        WatchSettings.getInstance().alarm3Hour = hourOfDay;
                        WatchSettings.getInstance().alarm3Minute = minute;
                        prefs2.edit().putBoolean("pref_setting_alarm_ch3", true).commit();
                        break;
                }
            }
        }
    }
}
