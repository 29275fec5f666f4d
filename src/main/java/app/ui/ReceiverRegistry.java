package app.ui;

import android.content.Context;
import android.content.IntentFilter;

import jp.co.lanrato.prospex.network.BluetoothLeService;

/**
 * Registers receivers with Context.RECEIVER_NOT_EXPORTED: they take the app's own broadcasts and
 * the system's, not those of other apps.
 */
public abstract class ReceiverRegistry {

    public static void registerServiceReceiver(BluetoothLeService service, DispatchReceiver receiver, IntentFilter filter) {
        // The three-argument form with flags exists only from API 26.
        service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerActivityReceiver(BaseBleActivity activity, BluetoothStateReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

}
