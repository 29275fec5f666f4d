package jp.co.lanrato.prospex.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.a_2;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
        a_2.e(context);
	}

}
