/*
 * Date picker dialog for the selected climb plan, which is ClimbPlanFiles.getPlans() at
 * selectedIndex. onCreateDialog opens on the plan's date, or on today's date when none is set. It
 * uses TitledDatePickerDialog above API 20 and NumericMonthDatePickerDialog otherwise. onDateSet
 * writes the day, one-based month and year back to that plan, clears its not-set flags, shows the
 * date in dateField and calls setCurrentDateTime on PlanDetailActivity. dialogShown keeps show from
 * opening a second copy until onDismiss.
 */
package app.guide;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Locale;

import app.climb.ClimbPlanFiles;
import app.image.NumericMonthDatePickerDialog;
import app.image.TitledDatePickerDialog;
import app.settings.PlanData;
import app.ui.DialogStyleListener;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import signature.StringArrays;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public EditText dateField;
    public TextView dateLabel;
    public Context context;
    public String title;
    public boolean dialogShown;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored picker closes itself as soon as it is shown
            NumericMonthDatePickerDialog dialog = new NumericMonthDatePickerDialog(getActivity(), this, 0, 0, 0, "");
            dialog.setOnShowListener(new DismissOnShowListener(0));
            return dialog;
        }
        PlanData currentPlan = (PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
        int day = currentPlan.startDay;
        // PlanData stores one-based months, but the dialog and Calendar count months from zero.
        // For example, a stored 3 (March) opens as 2.
        int month = currentPlan.startMonth - 1;
        int year = currentPlan.startYear;
        if (currentPlan.startDateMissing) {
            Locale.setDefault(Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            day = c.get(5);
            month = c.get(2);
            year = c.get(1);
        }
        if (Build.VERSION.SDK_INT > 20) {
            Locale.setDefault(getResources().getConfiguration().locale);
            TitledDatePickerDialog dialog2 = new TitledDatePickerDialog(getActivity(), this, year, month, day, this.title);
            dialog2.setTitle(this.title);
            // Both versions attach DialogStyleListener(this, dialog, 6) on show and set the same
            // title; only the dialog class differs by API level.
            dialog2.setOnShowListener(new DialogStyleListener(this, dialog2, 6));
            return dialog2;
        }
        NumericMonthDatePickerDialog dialog3 = new NumericMonthDatePickerDialog(getActivity(), this, year, month, day, this.title);
        dialog3.setTitle(this.title);
        dialog3.setOnShowListener(new DialogStyleListener(this, dialog3, 6));
        return dialog3;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        if (this.dialogShown) {
            return;
        }
        // The tag argument is ignored; every date picker is added under the tag
        // DatePickerStartDate.
        super.show(manager, "DatePickerStartDate");
        this.dialogShown = true;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).deleted = false;
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startDay = day;
        // The month is converted back to one-based before it is stored, e.g. October arrives as 9
        // and is saved as 10.
        int month2 = month + 1;
        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startMonth = month2;
        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startYear = year;
        // The weekday name is taken from c and upper-cased. It uses the US locale unless
        // getLanguageType returns 2, in which case it uses the Japanese locale.
        String dayOfWeek = c.getDisplayName(7, 1, Locale.US).toUpperCase(Locale.US);
        if (StringArrays.getLanguageType(this.context) == 2) {
            dayOfWeek = c.getDisplayName(7, 1, Locale.JAPAN).toUpperCase(Locale.JAPAN);
        }
        // The month and day are zero-padded to two digits, so month 3 and day 5 become 03 and 05
        // after the year and a slash, followed by the weekday in parentheses.
        this.dateField.setText(year + "/" + String.format("%02d", Integer.valueOf(month2)) + "/" + String.format("%02d", Integer.valueOf(day)) + " (" + dayOfWeek + ")");
        ((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startDateMissing = false;
        this.dateLabel.setVisibility(View.VISIBLE);
        ((PlanDetailActivity) getActivity()).setCurrentDateTime();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The flag is cleared before the base dismissal, so the next show call can show the picker
        // again.
        this.dialogShown = false;
        super.onDismiss(dialog);
    }
}
