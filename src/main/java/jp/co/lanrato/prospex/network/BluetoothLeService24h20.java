/*
 * Starts and stops a Bluetooth LE scan. With the adapter missing or off, startScan broadcasts a
 * GATT-disconnected intent to this app's package instead of scanning; otherwise it queues a
 * delayed task on scanHandler and starts scanning. stopScan acts only while scanning is set and
 * cancels that task.
 */
package jp.co.lanrato.prospex.network;

import app.ui.DispatchRunnable;

import android.bluetooth.BluetoothManager;
import android.content.Intent;

public class BluetoothLeService24h20 extends AbstractBluetoothLE24HService {
    @Override
    public final void startScan(boolean p_start) {

        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {

            // Bluetooth is not available: report it as a disconnection
            final Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            intent.setPackage(getApplicationContext().getPackageName());
            this.sendBroadcast(intent);
        } else {
            //handlerのdelay時間の設定を取得します
            long delayTime = 60 * 7 * 1000; // 7 minutes
            // Sync mode 3 adds the offset's magnitude whatever its sign: an offset of -30 gives
            // 420000 + 30000 = 450000 ms.
            if (syncMode == 3) {
                if (scheduleOffsetSeconds >= 0) {
                    delayTime = delayTime + scheduleOffsetSeconds * 1000;
                } else {
                    delayTime = delayTime + (-scheduleOffsetSeconds * 1000);
                }
            }

            scanHandler.postDelayed(new DispatchRunnable(12, this), delayTime);

            scanning = true;
            deviceAddress = null;
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    @Override
    public final void stopScan() {

        if (scanning) {
            bluetoothAdapter.stopLeScan(leScanCallback);

            // A null token removes every pending callback and message on scanHandler, including
            // the task posted by startScan.
            scanHandler.removeCallbacksAndMessages(null);
            scanning = false;
        }
    }

}
