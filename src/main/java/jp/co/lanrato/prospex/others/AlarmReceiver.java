package jp.co.lanrato.prospex.others;

import N.a_2;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AlarmReceiver extends a_2 {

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
            synchronized (a_2.a) {
                PowerManager.WakeLock w = (PowerManager.WakeLock) a_2.a.get(wakefulIntent);
                if (w != null) {
                    w.release();
                    a_2.a.remove(wakefulIntent);
                }
            }
        }
	}

}
