/*
 * Builds an AlertDialog from up to three optional strings in the fragment's arguments: a title, a
 * message and a positive button label. Each part is added only when its key is present.
 */
package app.guide;

import app.ui.DialogClickListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The arguments Bundle has to be set, because it is read here with no null check.
        Bundle arguments = getArguments();
        String title = arguments.getString("MessageDialog.Key.TITLE");
        if (title != null) {
            builder.setTitle(title);
        }
        String message = arguments.getString("MessageDialog.Key.MESSAGE");
        if (message != null) {
            builder.setMessage(message);
        }
        String positiveButton = arguments.getString("MessageDialog.Key.POSITIVE_BUTTON");
        if (positiveButton != null) {
            // Clicks go to a DialogClickListener built from this fragment and the value 1. No
            // negative or neutral button is ever added.
            builder.setPositiveButton(positiveButton, new DialogClickListener(this, 1));
        }
        return builder.create();
    }
}
