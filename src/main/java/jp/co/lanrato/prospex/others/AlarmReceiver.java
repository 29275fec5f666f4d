package jp.co.lanrato.prospex.others;

import androidx.legacy.content.WakefulBroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AlarmReceiver extends WakefulBroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
        android.support.v4.media.session.a_2.e(context);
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
	}

}
