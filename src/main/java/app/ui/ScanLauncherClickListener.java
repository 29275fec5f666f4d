package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.co.lanrato.prospex.activity.ScanBLE20Activity;
import jp.co.lanrato.prospex.activity.ScanBLE21Activity;

/**
 * Click listener that dismisses a dialog and then starts the Bluetooth scan activity that fits
 * the platform version, for a result.
 */
public final class ScanLauncherClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FragmentActivity activity;
    public final int requestCode;

    /**
     * @param dialog       dialog that should be dismissed before launching
     *                     the scan UI
     * @param activity     activity that hosts the dialog and will receive
     *                     the scan result via {@code onActivityResult}
     * @param requestCode  request code used when starting the scan
     */
    public ScanLauncherClickListener(
            Dialog dialog, FragmentActivity activity, int requestCode) {
        this.dialog = dialog;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the launch so it is not left over the scan screen.
        dialog.dismiss();
        // API 21 and later use the newer scan activity and older platforms the API 20 one; both
        // report back to the host activity with the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivityForResult(
                    new Intent(activity, ScanBLE21Activity.class), requestCode);
        } else {
            activity.startActivityForResult(
                    new Intent(activity, ScanBLE20Activity.class), requestCode);
        }
    }
}
