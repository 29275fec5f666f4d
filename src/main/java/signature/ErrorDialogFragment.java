/*
 * Shows a prepared error alert through the fragment manager and forwards cancellation to a
 * listener. Callers set errorDialog, and optionally cancelListener, before calling show.
 */
package signature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.GoogleApiActivity;

public class ErrorDialogFragment extends DialogFragment {
    public AlertDialog errorDialog = null;
    public GoogleApiActivity cancelListener = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog errorDialog = this.errorDialog;
        if (errorDialog == null) {
            // With no prepared dialog, dialog display is switched off so the null return does not
            // get shown.
            setShowsDialog(false);
        }
        return errorDialog;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // The tag argument is ignored and a fixed tag is always used.
        super.show(manager, "GooglePlayServicesErrorDialog");
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
