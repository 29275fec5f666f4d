/*
 * Date picker dialog that keeps a fixed title. When StringArrays.getLanguageType returns 2 for the activity, it
 * replaces the month names shown by the picker with the numbers 1 to 12. It does this by
 * reflection: it reads the private mDatePicker field of DatePickerDialog, overwrites that picker's
 * mShortMonths array and month spinner labels, then calls updateSpinners so the new labels are
 * drawn.
 */
package app.image;

import app.guide.DatePickerFragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import signature.StringArrays;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NumericMonthDatePickerDialog extends DatePickerDialog {
    public DatePicker datePicker;
    public final String title;

    public NumericMonthDatePickerDialog(FragmentActivity activity, DatePickerFragment datePickerFragment, int year, int month, int day, String dialogTitle) {
        super(activity, datePickerFragment, year, month, day);
        if (StringArrays.getLanguageType(activity) == 2) {
            // Replace the month names of the spinner picker with plain numbers via reflection
            Field[] declaredFields = NumericMonthDatePickerDialog.class.getSuperclass().getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            // Scans every field of DatePickerDialog by name. If none is called mDatePicker,
            // datePicker stays null and the following blocks fail silently.
            while (index < length) {
                Field field = declaredFields[index];
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    try {
                        datePicker = (DatePicker) field.get(this);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                index++;
            }
            // Twelve labels, one for each month index from 0 to 11.
            String[] monthLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
            // Reflection failures are swallowed, and the dialog still shows with whatever month
            // labels the picker already had.
            try {
                // Fields are matched by name on the picker's runtime class; if that class lacks
                // them, nothing changes and no error is raised.
                for (Field field : datePicker.getClass().getDeclaredFields()) {
                    if (field.getName().equals("mShortMonths")) {
                        field.setAccessible(true);
                        field.set(datePicker, monthLabels);
                    } else if (field.getName().equals("mMonthSpinner")) {
                        field.setAccessible(true);
                        Object obj = field.get(datePicker);
                        Method declaredMethod = obj.getClass().getDeclaredMethod("setDisplayedValues", String[].class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(obj, new Object[]{monthLabels});
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
            try {
                // updateSpinners refreshes the spinners so the replaced labels take effect; it
                // runs even if the label step failed.
                Method declaredMethod = datePicker.getClass().getDeclaredMethod("updateSpinners", null);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(datePicker, null);
                declaredMethod.setAccessible(false);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // title is assigned after the reflection block, so it is set however that block ends.
        title = dialogTitle;
        setTitle(title);
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        super.onDateChanged(datePicker, year, month, day);
        setTitle(title);
    }
}
