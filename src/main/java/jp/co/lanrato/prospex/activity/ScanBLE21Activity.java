/*
 * Runs a BLE scan through the API 21 BluetoothLeScanner with leScanCallback. startWork(true) posts
 * a DeferredTask for 30 seconds later and starts scanning, while startWork(false) stops the scan.
 * stopWork also stops the scan, and both methods keep the scanning flag in step.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BleScanCallback;
import app.ui.BaseBleActivity;
import app.ui.DeferredTask;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;

@SuppressLint("NewApi")
@TargetApi(21)
public class ScanBLE21Activity extends BaseBleActivity {
    /**
     * The same callback instance is passed to startScan and stopScan, because the scanner
     * identifies which scan to stop by its callback.
     */
    public final BleScanCallback leScanCallback = new BleScanCallback(this, 0);

    @Override
    public final void stopWork() {
        // The adapter is fetched here if it is not yet set. A missing manager, adapter or scanner
        // skips the stop call, since getBluetoothLeScanner returns null while Bluetooth is off;
        // scanning is cleared either way.
        if (this.bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                this.bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter != null) {
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(this.leScanCallback);
            }
        }
        this.scanning = false;
    }

    @Override
    public final void startWork(boolean enable) {
        this.bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        // With no adapter, or with Bluetooth turned off, an ACTION_GATT_DISCONNECTED broadcast
        // limited to this package is sent and no scan starts.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            intent.setPackage(getApplicationContext().getPackageName());
            sendBroadcast(intent);
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.bluetoothAdapter.getBluetoothLeScanner();
        if (enable) {
            this.handler.postDelayed(new DeferredTask(this, bluetoothLeScanner, 1, false), 30000L);
            this.scanning = true;
            bluetoothLeScanner.startScan(this.leScanCallback);
            return;
        }
        bluetoothLeScanner.stopScan(this.leScanCallback);
        this.scanning = false;
    }
}
