/*
 * Handles each Bluetooth LE scan result in one of two ways, chosen by kind. The forward mode hands
 * the device to a DeferredTask that runs on the owning BaseBleActivity's UI thread. The filtering
 * mode runs inside an AbstractBluetoothLE24HService and accepts a device only when its upper-cased
 * name starts with a prefix that the service's pendingSync or hasSyncPending flag enables, and its
 * address equals the one saved in default shared preferences for that prefix. On a match it stops
 * any running scan, clears the service's four handlers, and records the address, model and
 * sunrise/sunset setting on the service. It then asks the service to connect, passing whether the
 * device is already bonded.
 */
package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Set;

import app.settings.WatchSettings;
import jp.co.lanrato.prospex.network.AbstractBluetoothLE24HService;

/**
 * {@link BluetoothAdapter.LeScanCallback} with two behaviours. The MAC match and bond-state lookup
 * live inside the filtering variant so the caller only supplies the service reference.
 */
public final class BleScanCallback2 implements BluetoothAdapter.LeScanCallback {

    /** Re-dispatch the scanned device to a {@link DeferredTask} on the UI thread. */
    public static final int FORWARD = 0;

    /** Filter scanned devices by MAC and advertising name prefix before connecting. */
    public static final int FILTERED_CONNECT = 1;

    /**
     * Only FORWARD (0) takes the forwarding branch; any other value takes the filtering branch.
     */
    public final int kind;
    /**
     * Cast to BaseBleActivity for FORWARD and to AbstractBluetoothLE24HService otherwise, so the
     * context must match the kind or the first scan result throws ClassCastException.
     */
    public final ContextWrapper context;

    public BleScanCallback2(ContextWrapper context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * @see BluetoothAdapter.LeScanCallback#onLeScan(BluetoothDevice, int, byte[])
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        switch (kind) {
            case FORWARD:
                BaseBleActivity activity = (BaseBleActivity) context;
                // The arguments 2 and false are handed to DeferredTask as they stand; the task
                // runs on the activity's UI thread, not on the thread that delivered the scan
                // result.
                Runnable runnable = new DeferredTask(this, device, 2, false);
                activity.runOnUiThread(runnable);
                break;
            default:
                // Results with no device, name or address are dropped. Upper-casing the name lets
                // an advertised "s810x" match the "S810" prefix.
                if (device == null) return;
                String name = device.getName();
                String address = device.getAddress();
                if (name == null || address == null) return;
                name = name.toUpperCase();
                AbstractBluetoothLE24HService transBleService =
                        (AbstractBluetoothLE24HService) this.context;
                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(
                                transBleService.getApplicationContext());
                // defaultAddress stays empty and mach stays false unless one of the enabled prefix
                // checks passes; the three prefixes are distinct, so at most one of them sets the
                // address.
                String defaultAddress = "";
                boolean mach = false;
                // pendingSync enables the S810 and S811 prefixes and hasSyncPending enables S830,
                // so with both flags false no device is accepted. Example: name "s811-a" with
                // pendingSync true becomes "S811-A", and pref_s811_device_address is read.
                if (transBleService.pendingSync) {
                    if (name.startsWith("S810")) {
                        mach = true;
                        defaultAddress = sp.getString("pref_s810_device_address", "");
                    }
                    if (name.startsWith("S811")) {
                        mach = true;
                        defaultAddress = sp.getString("pref_s811_device_address", "");
                    }
                }
                if (transBleService.hasSyncPending) {
                    if (name.startsWith("S830")) {
                        mach = true;
                        defaultAddress = sp.getString("pref_s830_device_address", "");
                    }
                }

                if (mach) {
                    // The comparison ignores case, so a stored "aa:bb:cc:dd:ee:ff" matches an
                    // advertised "AA:BB:CC:DD:EE:FF".
                    if (address.equalsIgnoreCase(defaultAddress)) {
                        // The scan is stopped only if one is still running. Every pending callback
                        // on the reconnect, delay, retry and timeout handlers is then removed, so
                        // none of them fires after the connection starts. Clearing scanning makes
                        // a later matching result skip this block.
                        if (transBleService.scanning) {
                            transBleService.stopScan();
                            if (transBleService.reconnectHandler != null) {
                                transBleService.reconnectHandler.removeCallbacksAndMessages(null);
                            }
                            if (transBleService.delayHandler != null) {
                                transBleService.delayHandler.removeCallbacksAndMessages(null);
                            }
                            if (transBleService.retryHandler != null) {
                                transBleService.retryHandler.removeCallbacksAndMessages(null);
                            }
                            if (transBleService.timeoutHandler != null) {
                                transBleService.timeoutHandler.removeCallbacksAndMessages(null);
                            }
                            transBleService.scanning = false;
                        }
                        transBleService.deviceAddress = address;
                        // The model is 1 for names starting with S810 or S811 and 0 otherwise,
                        // which here means S830.
                        transBleService.savedWatchModel = 0;
                        if (name.startsWith("S810") || name.startsWith("S811")) {
                            transBleService.savedWatchModel = 1;
                        }

                        // The model just chosen selects which saved sunrise/sunset setting is
                        // copied onto the service.
                        final int deviceModel = transBleService.savedWatchModel;
                        transBleService.savedSunriseSunsetEnabled =
                                WatchSettings.readSunriseSunsetEnabled(
                                        transBleService.getApplicationContext(),
                                        deviceModel);
                        // On API 21 and later the device counts as paired when a bonded device's
                        // address equals the scanned address exactly; this test is case-sensitive,
                        // unlike the preference match. Below API 21 the connection always starts
                        // as unpaired.
                        Set<BluetoothDevice> pairedDevices =
                                transBleService.bluetoothAdapter.getBondedDevices();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            boolean isPaired = false;
                            if (pairedDevices.size() > 0) {
                                for (BluetoothDevice bt : pairedDevices) {
                                    final String foundDeviceMac = bt.getAddress();
                                    if (foundDeviceMac.equals(device.getAddress())) {
                                        isPaired = true;
                                        break;
                                    }
                                }
                            }
                            String devName = device.getName();
                            // deviceAddress was set to the scanned address above, so the
                            // connection targets the matched device.
                            transBleService.connectToDevice(transBleService.deviceAddress, isPaired);
                        } else {
                            transBleService.connectToDevice(transBleService.deviceAddress, false);
                        }
                    }
                }
                break;
        }
    }
}
