package app.ui;

import android.content.IntentFilter;

import jp.co.lanrato.prospex.network.BluetoothLeService;

/**
 * Registers receivers with flag 2, Context.RECEIVER_EXPORTED, so broadcasts from other apps are
 * delivered.
 */
public abstract class ReceiverRegistry {

    public static void registerServiceReceiver(BluetoothLeService service, DispatchReceiver receiver, IntentFilter filter) {
        // The three-argument form with flags exists only from API 26.
        service.registerReceiver(receiver, filter, 2);
    }

    public static void registerActivityReceiver(BaseBleActivity activity, BluetoothStateReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, 2);
    }

}
