/*
 * Runs the two-step delete of a record. Kind 0 answers the menu entry by showing a confirmation
 * dialog whose positive button carries a kind-1 listener for the same position, and any other kind
 * deletes. Deleting removes the files directly inside the record's folder, then the folder itself.
 * It then removes the record from the list returned by AppHelpers.getRecords(), refreshes the adapter and updates
 * the activity's empty state.
 */
package app.adapter;

import app.ui.MultiplexHandler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import jp.co.lanrato.prospex.others.AppHelpers;

import java.io.File;

import app.settings.RecordData;
import jp.co.lanrato.prospex.activity.RecordListActivity;
import jp.co.lanrato.prospex.R;

public final class RecordDeleteDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final RecordAdapter adapter;
    public final int position;

    public RecordDeleteDialogListener(RecordAdapter adapter,int position,int k) {
        kind=k;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:{
                RecordAdapter adapter=this.adapter;
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                builder.setMessage(adapter.activity.getString(R.string.record_delete_confirm));
                builder.setNegativeButton(adapter.activity.getString(R.string.record_cancel), null);
                // The negative button has no listener, so cancelling only dismisses the dialog;
                // only the positive button reaches the deleting branch.
                builder.setPositiveButton(adapter.activity.getString(R.string.record_delete), new RecordDeleteDialogListener(adapter,position,1));
                AlertDialog dialog1 = builder.create();
                dialog1.setOnShowListener(new DialogShowListener(adapter,dialog1,1));
                dialog1.show();
            }
            return;
            default:{
                int position=this.position;
                RecordAdapter adapter=this.adapter;
                final File file = new File(((RecordData) AppHelpers.getRecords().get(position)).fileName);
                // If the path is not a directory, nothing is removed from disk, but the record is
                // still removed from the list below.
                if (file.isDirectory()) {
                    String[] _nameList = file.list();
                    for (int i = 0; i < _nameList.length; i++)
                        new File(file, _nameList[i]).delete();
                    file.delete();
                }
                // The entry is removed after the files, so folderPath is read while the record is
                // still at this position; notifyDataSetChanged then rebinds the rows, which shifts
                // later rows to new positions.
                AppHelpers.getRecords().remove(position);
                adapter.notifyDataSetChanged();
                MultiplexHandler handler=	adapter.listener;
                // When no handler was set, the empty state is not refreshed; when one is set, its
                // target must be a RecordListActivity or the cast throws.
                if (handler != null) {
                    ((RecordListActivity) handler.target).updateEmptyState();
                }
            }
        }
    }
}
