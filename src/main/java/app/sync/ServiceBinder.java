package app.sync;

import android.os.Binder;

import jp.co.lanrato.prospex.network.BluetoothLeService;

/**
 * Binder that holds the BluetoothLeService instance for bound clients.
 */
public final class ServiceBinder extends Binder {

    public final BluetoothLeService service;

    public ServiceBinder(BluetoothLeService service) {
        super();
        this.service = service;
    }
}
