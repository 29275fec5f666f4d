package jp.co.lanrato.prospex.others;

import androidx.legacy.content.WakefulBroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AlarmReceiver extends WakefulBroadcastReceiver {

	@Override
	public final void onReceive(Context context, final Intent intent) {
        AppHelpers.startAutoSyncService(context);
        // The ten-second wait runs on its own thread, not the main one; goAsync keeps the
        // broadcast, and the alarm's wake lock with it, until that thread finishes it.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int wakefulIntent = intent.getIntExtra(
                        "androidx.contentpager.content.wakelockid",
                        0);
                // Release the wake lock held for this broadcast, if any
                if (wakefulIntent != 0) {
                    completeWakefulIntent(intent);
                }
                pendingResult.finish();
            }
        }).start();
	}

}
