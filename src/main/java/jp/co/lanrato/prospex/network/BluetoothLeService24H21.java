/*
 * Implements the scan half of the 24-hour service with the android.bluetooth.le scanner.
 * startScan schedules a timeout runnable on scanHandler and starts a scan. From API 26 that scan
 * matches only devices advertising the service UUID BluetoothLeService connects to. stopScan ends
 * the scan and clears that handler. Both rely on the scanHandler created in the base class's
 * onCreate.
 */
package jp.co.lanrato.prospex.network;

import app.ui.BleScanCallback;
import app.ui.DispatchRunnable;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;

@TargetApi(21)
public class BluetoothLeService24H21 extends AbstractBluetoothLE24HService {
    public final BleScanCallback scanCallback;

    public BluetoothLeService24H21() {
        this.scanCallback = new BleScanCallback(this, 1);
    }

    @Override
    public final void startScan(boolean enable) {
        // The adapter is fetched again on each call. If it is missing or off, the disconnected
        // action goes to this app's receivers and no scan or timeout is set up.
        this.bluetoothAdapter = ((BluetoothManager)this.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if(this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            String packageName = this.getApplicationContext().getPackageName();
            intent.setPackage(packageName);
            this.sendBroadcast(intent);
            return;
        }

        if(enable) {
            // 420000 ms is seven minutes. In mode 3 both branches add the magnitude of
            // elapsedSeconds, so -30 and 30 seconds both give 450000 ms.
            long timeoutMs = 420000L;
            if(this.syncMode == 3) {
                if(this.scheduleOffsetSeconds < 0L) {
                    timeoutMs -= this.scheduleOffsetSeconds * 1000L;
                }
                else {
                    timeoutMs += this.scheduleOffsetSeconds * 1000L;
                }
            }

            this.scanHandler.postDelayed(new DispatchRunnable(11, this), timeoutMs);
            this.scanning = true;
            // Cleared so that no address from an earlier run remains once scanning starts.
            this.deviceAddress = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ParcelUuid serviceUuid = ParcelUuid.fromString("dec879e0-f914-11e4-9ac1-0002a5d5c51b");
                ArrayList<ScanFilter> filters = new ArrayList<>();
                ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
                filterBuilder.setServiceUuid(serviceUuid);
                ScanFilter filter = filterBuilder.build();
                filters.add(filter);
                ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
                ScanSettings settings = settingsBuilder.build();
                this.bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, this.scanCallback);
            }
            else {
                // Below API 26 the scan is unfiltered.
                this.bluetoothAdapter.getBluetoothLeScanner().startScan(this.scanCallback);
            }

            return;
        }

        this.stopScan();
    }

    @Override
    public final void stopScan() {
        // The scanning flag guards the call, so stopping when no scan ran, as onDestroy may do,
        // does nothing even if bluetoothAdapter was never set. Clearing scanHandler also drops the
        // pending timeout.
        if(this.scanning) {
            this.bluetoothAdapter.getBluetoothLeScanner().stopScan(this.scanCallback);
            this.scanHandler.removeCallbacksAndMessages(null);
            this.scanning = false;
        }
    }
}
