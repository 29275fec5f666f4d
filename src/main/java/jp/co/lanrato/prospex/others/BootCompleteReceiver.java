/*
 * Starts the auto-sync service through AppHelpers on any broadcast this receiver gets, without
 * checking the intent's action.
 */
package jp.co.lanrato.prospex.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
        AppHelpers.startAutoSyncService(context);
	}

}
