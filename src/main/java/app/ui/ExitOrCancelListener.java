/*
 * Dialog button listener: action 0 kills the app's own process at once, and any other action only
 * cancels the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class ExitOrCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public ExitOrCancelListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
