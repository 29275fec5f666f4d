/*
 * Runs one of four jobs chosen by mode, using target, payload and value as inputs. Mode 0 handles
 * a BLE scan result on the scan activity's UI thread. It filters the device by model name and by
 * the bonded watch saved for that model, stores and saves the address, stops a running scan and
 * asks the activity to connect. Mode 1 applies a typeface style to a text view, and mode 2 reports
 * the current grant state of permissions to the load screen. Any other mode steps a bottom sheet's
 * settle animation, reposting itself each frame until settling stops.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Set;
import java.util.WeakHashMap;

import app.settings.WatchSettings;
import drag.DragHelper;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.ScanBLE21Activity;
import androidx.core.view.ViewCompat;
import views.ViewCompatTags;

public final class BleDeviceTask implements Runnable {

    public final Object target;
    public final Object payload;
    public final int value;
    public final int mode;

    /**
     * General constructor. Payload comes before target in this one; the two typed constructors
     * below fix mode at 0 or 3.
     */
    public BleDeviceTask(final Object payload, final Object target, final int value, final int mode) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
        this.value = value;
    }

    /**
     * Scan-result form used by BleScanCallback: value carries the scan's callbackType and payload
     * the ScanResult.
     */
    public BleDeviceTask(BleScanCallback target, int value, ScanResult payload) {
        this.mode = 0;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    /**
     * Bottom sheet form: payload is the view the runnable reposts itself on, and value is what v
     * receives once settling ends.
     */
    public BleDeviceTask(BottomSheetBehavior target, View payload, int value) {
        this.mode = 3;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    public final void run() {
        int n2 = value;
        Object object = payload;
        Object object2 = target;
        switch(mode)
        {
        case 0:
            // Only a value of 1 is handled; any other callback type does nothing.
            if (n2 == 1) {
                final BluetoothDevice device = ((ScanResult)object).getDevice();
                if (device != null) {
                    String name = device.getName();
                    String address = device.getAddress();
                    // A device with no name, an empty name or no address is dropped before any
                    // preference is read.
                    if (name != null && address != null && !TextUtils.isEmpty((CharSequence)name)) {
                        // Upper-casing makes the model prefix tests ignore case, so a name
                        // starting "s811" matches "S811".
                        String upperCase = name.toUpperCase();
                        BleScanCallback callback = (BleScanCallback)object2;
                        Set<BluetoothDevice> pairedDevices = ((ScanBLE21Activity)callback.context).bluetoothAdapter.getBondedDevices();
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(((ScanBLE21Activity)callback.context).getApplicationContext());
                        // This is the S830 address by default; it is overwritten below when the
                        // S810 setting is on.
                        String savedAddress = defaultSharedPreferences.getString("pref_s830_device_address", "");
                        String savedS811Address;
                        String primaryPrefix;
                        String secondaryPrefix;
                        // With the S810 setting on, both S810 and S811 names are accepted, each
                        // with its own saved address. Otherwise only S830 names are accepted and
                        // the secondary prefix stays empty.
                        if (WatchSettings.getInstance().isS810) {
                            savedAddress = defaultSharedPreferences.getString("pref_s810_device_address", "");
                            savedS811Address = defaultSharedPreferences.getString("pref_s811_device_address", "");
                            primaryPrefix = "S810";
                            secondaryPrefix = "S811";
                        } else {
                            primaryPrefix = "S830";
                            savedS811Address = "";
                            secondaryPrefix = "";
                        }
                        // When a saved watch of this model is still bonded, ignore any other device
                        matchCheck:
                        {
                            // A saved address restricts the scan only while it is also in the
                            // bonded set. If it is saved but no longer bonded, the loop finds
                            // nothing and any S830 device can pass below.
                            if (!WatchSettings.getInstance().isS810 && pairedDevices.size() > 0 && !savedAddress.equals("")) {
                                for (BluetoothDevice bluetoothDevice : pairedDevices) {
                                    if (bluetoothDevice.getAddress().equals(savedAddress)) {
                                        if (!address.equals(savedAddress)) {
                                            return;
                                        }
                                        break matchCheck;
                                    }
                                }
                            } else if (WatchSettings.getInstance().isS810 && pairedDevices.size() > 0) {
                                // An S811 device is accepted only when it is the bonded saved
                                // S811; if no saved S811 is bonded but a saved S810 is, it is
                                // rejected. Example: the bonded set holds the saved S811 address
                                // A. A scanned S811 at B returns here, while one at A leaves the
                                // block and connects.
                                if (secondaryPrefix.length() > 0 && upperCase.startsWith(secondaryPrefix)) {
                                    if (!savedS811Address.equals("")) {
                                        for (BluetoothDevice bluetoothDevice2 : pairedDevices) {
                                            if (bluetoothDevice2.getAddress().equals(savedS811Address)) {
                                                if (!address.equals(savedS811Address)) {
                                                    return;
                                                }
                                                break matchCheck;
                                            }
                                        }
                                    }
                                    if (!savedAddress.equals("")) {
                                        for (BluetoothDevice bluetoothDevice3 : pairedDevices) {
                                            if (bluetoothDevice3.getAddress().equals(savedAddress)) {
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    // A device whose name is not S811 follows the mirror rule:
                                    // only the bonded saved S810 passes, and a bonded saved S811
                                    // on its own rejects it.
                                    if (!savedAddress.equals("")) {
                                        for (BluetoothDevice bluetoothDevice4 : pairedDevices) {
                                            if (bluetoothDevice4.getAddress().equals(savedAddress)) {
                                                if (!address.equals(savedAddress)) {
                                                    return;
                                                }
                                                break matchCheck;
                                            }
                                        }
                                    }
                                    if (!savedS811Address.equals("")) {
                                        for (BluetoothDevice bluetoothDevice5 : pairedDevices) {
                                            if (bluetoothDevice5.getAddress().equals(savedS811Address)) {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The length check matters because every string starts with "", so without
                        // it any name would pass when the S810 setting is off.
                        if (upperCase.startsWith(primaryPrefix) || (secondaryPrefix.length() > 0 && upperCase.startsWith(secondaryPrefix))) {
                            ((ScanBLE21Activity)callback.context).deviceAddress = address;
                            // The address is saved under the key of the model that matched, and
                            // commit writes it synchronously before the connection starts.
                            if (WatchSettings.getInstance().isS810) {
                                if (upperCase.startsWith(secondaryPrefix)) {
                                    defaultSharedPreferences.edit().putString("pref_s811_device_address", address).commit();
                                }
                                else {
                                    defaultSharedPreferences.edit().putString("pref_s810_device_address", address).commit();
                                }
                            }
                            else {
                                defaultSharedPreferences.edit().putString("pref_s830_device_address", address).commit();
                            }
                            // The bonded set is read again here to tell connectService whether
                            // this device is already paired.
                            final Set<BluetoothDevice> bondedDevices2 = ((ScanBLE21Activity)callback.context).bluetoothAdapter.getBondedDevices();
                            BaseBleActivity pairingActivity = (ScanBLE21Activity)callback.context;
                            // A running scan is stopped first. Removing callbacks and messages
                            // with a null token cancels everything queued on the handler before
                            // startWork(false) is called.
                            if (pairingActivity.scanning) {
                                pairingActivity.handler.removeCallbacksAndMessages((Object)null);
                                ((ScanBLE21Activity)callback.context).startWork(false);
                            }
                            // On API levels above 20 the bonded flag is found by comparing
                            // addresses; on older levels it is always false.
                            if (Build.VERSION.SDK_INT > 20) {
                                boolean b2 = false;
                                if (bondedDevices2.size() > 0) {
                                    for (BluetoothDevice bondedDevice : bondedDevices2) {
                                        if (bondedDevice.getAddress().equals(device.getAddress())) {
                                            b2 = true;
                                            break;
                                        }
                                    }
                                }
                                device.getName();
                                BaseBleActivity connectingActivity = (ScanBLE21Activity)callback.context;
                                connectingActivity.connectService(connectingActivity.deviceAddress, b2);
                            }
                            else {
                                BaseBleActivity connectingActivity = (ScanBLE21Activity)callback.context;
                                connectingActivity.connectService(connectingActivity.deviceAddress, false);
                            }
                        }
                    }
                }
            }
            break;
        // Payload is the TextView, target the Typeface and value the style passed to setTypeface.
        case 1:
            ((TextView)object).setTypeface((Typeface)object2, n2);
            break;
        case 2:
            String[] array = (String[]) object;
            // One result per permission, in the same order as the names.
            final int[] grantResults = new int[array.length];

            LoadScreenActivity activity = (LoadScreenActivity) object2;
            PackageManager packageManager = activity.getPackageManager();
            String packageName = activity.getPackageName();

            int permissionCount = array.length;

            for (int i = 0; i < permissionCount; i++) {
                // checkPermission reads the current grant state for this package, so nothing is
                // requested from the user.
                grantResults[i] = packageManager.checkPermission(array[i], packageName);
            }

            // Value is passed as the request code, so the activity handles this as if a permission
            // request had returned. An empty array still produces a call, with empty results.
            activity.onRequestPermissionsResult(n2, array, grantResults);
            break;
        default:
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)object2;
            DragHelper viewDragHelper = bottomSheetBehavior.m;
            // While the drag helper is still settling, the same runnable is queued for the next
            // animation frame. Once settling stops, or if there is no helper, v is called once
            // with value.
            if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                WeakHashMap tags = ViewCompatTags.tags;
                ViewCompat.postOnAnimation((View)object, this);
            } else {
                bottomSheetBehavior.v(n2);
            }
            break;
        }
    }
}
