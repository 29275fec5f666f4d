package jp.co.lanrato.prospex.activity;

import app.ui.BluetoothPairingActivity;
import app.ui.DispatchRunnable;
import ui.LegacyScanCallback;

import android.bluetooth.BluetoothManager;

/**
 * Scanner for older platforms, using the deprecated startLeScan and stopLeScan calls.
 */
public class ScanBLE20Activity extends BluetoothPairingActivity {
    @Override
    public final void stopScanning() {
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = ((BluetoothManager) getSystemService("bluetooth")).getAdapter();
        }
        this.scanning = false;
        this.bluetoothAdapter.stopLeScan(this.scanCallback);
    }
    
    @Override
    public final void scanLeDevice(boolean enable) {
        LegacyScanCallback callback = this.scanCallback;
        // Posts a stop after 30 seconds. The scan starts whatever the value of enable.
        this.handler.postDelayed(new DispatchRunnable(5, this), 30000L);
        this.scanning = true;
        this.bluetoothAdapter.startLeScan(callback);
    }
}
