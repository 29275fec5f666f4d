/*
 * Stand-in for an appcompat AlertDialog.Builder internal that the R8-copied app/core/AlertBuilder names
 * (the appcompat classes are package-private); no job reaches it.
 * AlertDialog: a dialog holding its DialogController.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public class AppDialog extends Dialog {
    public final DialogController controller = new DialogController();

    public AppDialog(Context context, int theme) {
        super(context, theme);
    }

    /** A theme id given as such is used; 0 takes the platform alert-dialog theme. */
    public static int resolveDialogTheme(Context context, int theme) {
        return theme != 0 ? theme : android.R.style.Theme_DeviceDefault_Dialog_Alert;
    }
}
