/*
 * Runs a BLE scan with the older BluetoothAdapter.startLeScan call and the shared
 * legacyScanCallback, and posts DispatchRunnable(5) on the handler to run 30 seconds after the
 * start. stopWork clears scanning and stops that scan, getting the adapter from BluetoothManager
 * first when it is not yet set.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseBleActivity;
import app.ui.DispatchRunnable;
import app.ui.BleScanCallback2;

import android.bluetooth.BluetoothManager;
import android.content.Context;

public class ScanBLE20Activity extends BaseBleActivity {
    @Override
    public final void stopWork() {
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        this.scanning = false;
        this.bluetoothAdapter.stopLeScan(this.legacyScanCallback);
    }
    
    @Override
    public final void startWork(boolean enable) {
        BleScanCallback2 callback = this.legacyScanCallback;
        this.handler.postDelayed(new DispatchRunnable(5, this), 30000L);
        this.scanning = true;
        this.bluetoothAdapter.startLeScan(callback);
    }
}
