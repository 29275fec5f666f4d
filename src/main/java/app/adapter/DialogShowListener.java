/*
 * Styles a dialog once it is shown, when AlertDialog has built its list view and buttons. Kind 0
 * serves the record menu and passes its list view to AppHelpers.applyTypeface and AppHelpers.keepTextCase. Any other kind serves the
 * delete confirmation: it passes both buttons and the message view to AppHelpers.applyTypeface and sets both button
 * text colours from one colour resource.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import jp.co.lanrato.prospex.others.AppHelpers;
import jp.co.lanrato.prospex.R;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final RecordAdapter adapter;
    public final AlertDialog dialog;

    public DialogShowListener(RecordAdapter adapter,AlertDialog dialog,int k) {
        kind=k;
        this.adapter = adapter;
        this.dialog = dialog;
    }
    @Override
    public final void onShow(DialogInterface dialog) {
        switch (kind){
            case 0:{
                AppHelpers.applyTypeface(adapter.activity,this.dialog.getListView());
                AppHelpers.keepTextCase(this.dialog.getListView());
                return;
            }
            default:{
                RecordAdapter adapter=this.adapter;
                AppHelpers.applyTypeface(adapter.activity, this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
                this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(adapter.activity.getResources().getColor(R.color.accent));

                AppHelpers.applyTypeface(adapter.activity, this.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(adapter.activity.getResources().getColor(R.color.accent));
                AppHelpers.applyTypeface(adapter.activity, this.dialog.findViewById(android.R.id.message));
            }
        }
    }
}
