/*
 * Date picker dialog with a fixed title, applied after construction and again after every date
 * change.
 */
package app.image;

import app.guide.DatePickerFragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import jp.co.lanrato.prospex.R;

public final class TitledDatePickerDialog extends DatePickerDialog {
    public final String title;

    public TitledDatePickerDialog(FragmentActivity context, DatePickerFragment dialogFragment, int year, int month, int day, String dialogTitle) {
        super(context, R.style.TimePickerStyle, dialogFragment, year, month, day);
        title = dialogTitle;
        setTitle(title);
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        // Reapplying the title after the superclass call keeps it fixed, whatever the superclass
        // did to it.
        super.onDateChanged(datePicker, year, month, day);
        setTitle(title);
    }
}
