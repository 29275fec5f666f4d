/*
 * Dismisses a dialog as soon as it is shown. Both kind values behave the same way, and the pickers
 * use this listener to close a picker that was recreated from saved state.
 */
package app.guide;

import android.content.DialogInterface;

public final class DismissOnShowListener implements DialogInterface.OnShowListener {
    public final int kind;

    public DismissOnShowListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
