/*
 * Handles taps on a record row, and the kind set at construction chooses the action: kinds 0 to 2
 * open the detail screen for one record, and any other kind shows a one-entry menu that leads to
 * deletion. Kinds 0 to 2 all read and write the adapter's lastClickTime, so a tap on any row of
 * the same adapter within a second of the last accepted tap is dropped. The record's position goes
 * to the static AppHelpers.selectedIndex, not into the intent, and is written just before the activity starts.
 */
package app.adapter;

import jp.co.lanrato.prospex.R;
import android.app.AlertDialog;
import android.content.Intent;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;

import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class RecordItemClickListener implements View.OnClickListener{

    /**
     * Set by RecordAdapter.getView: 0 when the record has no photos, 1 when its selected photo
     * exists, 2 when another photo is shown instead, and 3 for the menu area.
     */
    public final int kind;
    public final RecordAdapter adapter;
    /**
     * Index into the list from AppHelpers.getRecords(), fixed when the row was bound.
     */
    public final int position;

    public RecordItemClickListener(RecordAdapter adapter,int position,int k) {
        kind=k;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        int position=this.position;
        switch (kind){
            case 0:{
                RecordAdapter adapter=this.adapter;
                // ignore repeated taps within one second
                if (android.os.SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
                    return;
                }
                // The time is stamped only after the check passes, so the second is measured from
                // the last accepted tap: taps at 0, 600 and 1200 ms open at 0 and at 1200.
                adapter.lastClickTime = android.os.SystemClock.elapsedRealtime();
                Intent intent = new Intent(adapter.activity, RecordDetailActivity.class);
                AppHelpers.selectedIndex = position;
                intent.putExtra("type", 0);
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                adapter.activity.onDetailOpened();
                return;
            }
            case 1:{
                RecordAdapter adapter=this.adapter;
                if (android.os.SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
                    return;
                }
                adapter.lastClickTime = android.os.SystemClock.elapsedRealtime();
                Intent intent = new Intent(adapter.activity, RecordDetailActivity.class);
                AppHelpers.selectedIndex = position;
                intent.putExtra("type", 1);
                // Unlike kind 0, this sends type 1 and starts for a result with request code 2;
                // kind 2 below does exactly the same.
                adapter.activity.startActivityForResult(intent, 2);
                adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                adapter.activity.onDetailOpened();
                return;
            }
            case 2:{
                RecordAdapter adapter=this.adapter;
                if (android.os.SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
                    return;
                }
                adapter.lastClickTime = android.os.SystemClock.elapsedRealtime();
                Intent intent = new Intent(adapter.activity, RecordDetailActivity.class);
                AppHelpers.selectedIndex = position;
                intent.putExtra("type", 1);
                adapter.activity.startActivityForResult(intent, 2);
                adapter.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                adapter.activity.onDetailOpened();
                return;
            }
            default:{
                // The menu has one entry, and choosing it opens a confirmation dialog through
                // RecordDeleteDialogListener kind 0 rather than deleting at once.
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                builder.setItems(new CharSequence[]{this.adapter.activity.getResources().getString(R.string.record_delete)}, new RecordDeleteDialogListener(adapter,position,0));
                AlertDialog dialog = builder.create();
                // Tapping outside dismisses the menu without starting any deletion.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnShowListener(new DialogShowListener(adapter,dialog,0));
                dialog.show();
            }
        }
    }
}
