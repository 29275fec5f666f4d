package jp.co.lanrato.prospex.network;

import app.ui.DispatchRunnable;

import android.bluetooth.BluetoothManager;
import android.content.Intent;

public class BluetoothLeService24h20 extends AbstractBluetoothLE24HService {
    @Override
    public final void startLeScan(boolean p_start) {

        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {

            // Bluetooth is not available: report it as a disconnection
            final Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            intent.setPackage(getApplicationContext().getPackageName());
            this.sendBroadcast(intent);
        } else {
            //handlerのdelay時間の設定を取得します
            long delayTime = 60 * 7 * 1000; // 7 minutes
            if (scanMode == 3) {
                if (scanTimeout >= 0) {
                    delayTime = delayTime + scanTimeout * 1000;
                } else {
                    delayTime = delayTime + (-scanTimeout * 1000);
                }
            }

            mHandler.postDelayed(new DispatchRunnable(12, this), delayTime);

            scanning = true;
            lastDevice = null;
            mBluetoothAdapter.startLeScan(mPreLollipopScanCallback);
        }
    }

    @Override
    public final void stopLeScan() {

        if (scanning) {
            mBluetoothAdapter.stopLeScan(mPreLollipopScanCallback);

            mHandler.removeCallbacksAndMessages(null);
            scanning = false;
        }
    }

}
