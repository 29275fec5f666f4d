/*
 * Scan callback shared by the scan activity and the BLE service, with mode choosing the path. In
 * mode 0 each result is handed to a BleDeviceTask on the activity's UI thread, which does the
 * filtering there. In other modes the result is checked on the callback thread against the saved
 * address of the model being synced. On a match the service stops scanning, clears its pending
 * handler work and records the watch model and its sunrise-sunset setting. It then connects,
 * telling connectToDevice whether the device is already bonded.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Set;

import jp.co.lanrato.prospex.activity.ScanBLE21Activity;
import jp.co.lanrato.prospex.network.BluetoothLeService24H21;
import app.settings.WatchSettings;

public final class BleScanCallback extends ScanCallback {
	
	/**
	 * This is cast to ScanBLE21Activity in mode 0 and to BluetoothLeService24H21 in other modes,
	 * so the mode must match the context passed in.
	 */
	public final ContextWrapper context;
	public final int mode;
		
	public BleScanCallback(final ContextWrapper context, final int mode) {
        super();
        this.mode = mode;
        this.context = context;
	}

	private final void onScanError(int errorCode) {}

	/**
	 * Mode 1 ignores scan failures; other modes pass them to the base class.
	 */
	public void onScanFailed(int errorCode) {
        switch(mode) {
        case 1:
            break;
        default:
            super.onScanFailed(errorCode);
            break;
        }
	}
	
	public void onScanResult(int callbackType, final ScanResult res) {
        switch(this.mode)
        {
        case 0:
            // The callbackType travels to the task as its value, and BleDeviceTask acts only when
            // it is 1.
            super.onScanResult(callbackType, res);
            ((ScanBLE21Activity)this.context).runOnUiThread(new BleDeviceTask(this, callbackType, res));
            break;
        default:
            final BluetoothDevice device = res.getDevice();
            // Results without a device are skipped.
            if (device == null) {
                return;
            }
            String name = device.getName();
            String address = device.getAddress();
            if (name != null && address != null) {
                // Names are upper-cased so the prefix checks ignore case.
                name = name.toUpperCase();
                String truseAddress = "";
                boolean hasMatch = false;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((BluetoothLeService24H21)context).getApplicationContext());
                // pendingSync admits S810 and S811 names, and hasSyncPending admits S830 names.
                // Each match loads the address saved for that exact model. A name that fits no
                // active flag leaves hasMatch false and is ignored.
                if(((BluetoothLeService24H21)context).pendingSync)
                {
                    
                    if(name.startsWith("S810"))
                    {
                        hasMatch = true;
                        truseAddress = sharedPreferences.getString("pref_s810_device_address", "");
                    }
                    if(name.startsWith("S811"))
                    {
                        hasMatch = true;
                        truseAddress = sharedPreferences.getString("pref_s811_device_address", "");
                    }
                }
                if(((BluetoothLeService24H21)context).hasSyncPending)
                {
                    
                    if(name.startsWith("S830"))
                    {
                        hasMatch = true;
                        truseAddress = sharedPreferences.getString("pref_s830_device_address", "");
                    }
                }
                // Only reconnect to the watch whose address was saved for its model
                if(hasMatch)
                {
                    // Addresses are compared ignoring case. Example: with pendingSync set, a
                    // scanned "S811..." device is accepted only if its address equals the one
                    // saved under pref_s811_device_address.
                    if(address.equalsIgnoreCase(truseAddress))
                    {
                        // Stopping the scan and clearing each handler with a null token keeps
                        // queued scan, retry, reconnect, timeout and delay work from running after
                        // the connection starts.
                        if(((BluetoothLeService24H21)context).scanning)
                        {
                            ((BluetoothLeService24H21)context).startScan(false);
                            ((BluetoothLeService24H21)context).scanHandler.removeCallbacksAndMessages(null);
                            if(((BluetoothLeService24H21)context).retryHandler!=null)
                            {
                                ((BluetoothLeService24H21)context).retryHandler.removeCallbacksAndMessages(null);
                            }
                            if(((BluetoothLeService24H21)context).reconnectHandler!=null)
                            {
                                ((BluetoothLeService24H21)context).reconnectHandler.removeCallbacksAndMessages(null);
                            }
                            if(((BluetoothLeService24H21)context).timeoutHandler!=null)
                            {
                                ((BluetoothLeService24H21)context).timeoutHandler.removeCallbacksAndMessages(null);
                            }
                            if(((BluetoothLeService24H21)context).delayHandler!=null)
                            {
                                ((BluetoothLeService24H21)context).delayHandler.removeCallbacksAndMessages(null);
                            }
                            ((BluetoothLeService24H21)context).scanning = false;
                        }
                        ((BluetoothLeService24H21)context).deviceAddress = address;
                        ((BluetoothLeService24H21)context).savedWatchModel =0;
                        // Model 0 is kept for S830. S810 and S811 names set model 1, which also
                        // chooses which sunrise-sunset setting is read next.
                        if(name.startsWith("S810") || name.startsWith("S811"))
                        {
                            ((BluetoothLeService24H21)context).savedWatchModel =1;
                        }
                        ((BluetoothLeService24H21)context).savedSunriseSunsetEnabled = WatchSettings.readSunriseSunsetEnabled(
                                ((BluetoothLeService24H21)context).getApplicationContext(), ((BluetoothLeService24H21)context).savedWatchModel);
                        // b stays false unless the scanned address is in the bonded set. b2 is
                        // reset to b before each step, so an exhausted iterator leaves it false.
                        boolean b = false;
                        final Set bondedDevices = ((BluetoothLeService24H21)context).bluetoothAdapter.getBondedDevices();
                        // Below API level 21, connectToDevice always gets false.
                        if (Build.VERSION.SDK_INT > 20) {
                            boolean b2;
                            if (bondedDevices.size() > 0) {
                                final Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
                                while (true) {
                                    b2 = b;
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    if (iterator.next().getAddress().equals(device.getAddress())) {
                                        b2 = true;
                                        break;
                                    }
                                }
                            }
                            else {
                                b2 = false;
                            }
                            b = b2;
                            device.getName();
                            ((BluetoothLeService24H21)context).connectToDevice(((BluetoothLeService24H21)context).deviceAddress, b);
                        }
                        else {
                            ((BluetoothLeService24H21)context).connectToDevice(((BluetoothLeService24H21)context).deviceAddress, false);
                        }
                    }
                }
            }
            break;
        }
	}
}
