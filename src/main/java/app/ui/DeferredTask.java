/*
 * Packs a target, an argument and a mode into one Runnable so posted work can run later; run()
 * casts target and argument to the types that mode expects and performs that single action. Modes
 * 0 and 6 act on views (restarting an animation, and re-posting itself while a drag helper
 * settles). Modes 1 and 2 stop a BLE scan, or decide whether a scanned device is accepted and
 * connected. Modes 3 to 5 set a recreation field, unregister lifecycle callbacks or invoke a stop
 * method by reflection, 7 applies a typeface, and any other mode delivers the argument to a
 * ResultCallback.
 */
package app.ui;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.callback.ResultCallback;
import drag.DragHelper;
import app.recreate.RecreateHelper;
import app.recreate.RecreationCallbacks;
import app.settings.WatchSettings;
import app.text.TypefaceTarget;
import androidx.core.view.ViewCompat;
import app.view.ViewCompatTags;
import jp.co.lanrato.prospex.activity.ScanBLE21Activity;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/** Runs one of several deferred actions, selected by mode. */
public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run() and so fixes which runtime types target and argument must have;
     * a mismatch fails with ClassCastException only when run() executes, not at construction.
     */
    public final int mode;
    public final Object target;
    public final Object argument;

    /**
     * General form; a mode outside 0 to 7 falls to the default branch, which needs target to be a
     * ResultCallback.
     */
    public DeferredTask(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Always builds a mode-6 task, and the boolean is not stored, so its value has no effect;
     * run() then keeps re-posting this task on the view until the behavior's drag helper stops
     * settling.
     */
    public DeferredTask(SwipeDismissBehavior argument, View target, boolean mode) {
        this.mode = 6;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Same fields as the first constructor but with argument and target swapped in the parameter
     * list; the boolean is not stored.
     */
    public DeferredTask(Object argument, Object target, int mode, boolean ignored) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override 
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.mode) {
            // Needs target to be a LinearLayout and argument an Animation; any animation already
            // on the layout is cleared before the new one starts.
            case 0:
                ((LinearLayout) target).clearAnimation();
                ((LinearLayout) target).startAnimation((Animation) argument);
                return;
            // The activity's scanning flag is cleared before the scan is stopped with its
            // callback. If the activity still has no device address (null or empty by
            // TextUtils.isEmpty), a disconnected action is broadcast.
            case 1:
                ((ScanBLE21Activity) argument).scanning = false;
                ((BluetoothLeScanner) target).stopScan(((ScanBLE21Activity) argument).leScanCallback);
                if (TextUtils.isEmpty(((ScanBLE21Activity) argument).deviceAddress)) {
                    Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                    // setPackage limits delivery of the broadcast to receivers in this app's own
                    // package.
                    intent.setPackage(((ScanBLE21Activity) argument).getApplicationContext().getPackageName());
                    ((ScanBLE21Activity) argument).sendBroadcast(intent);
                }
                return;
            // A null device or one with an empty name is ignored; otherwise the name is
            // upper-cased so the prefix tests below ignore case.
            case 2: {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) target;
                if (bluetoothDevice != null) {
                    String name = bluetoothDevice.getName();
                    String address = bluetoothDevice.getAddress();
                    if (!TextUtils.isEmpty(name)) {
                        String upperCase = name.toUpperCase();
                        BleScanCallback2 scanCallback = (BleScanCallback2) argument;
                        // Bonded devices come from the adapter of the activity held as the
                        // callback's context. The pairedCheck block only returns early to reject
                        // the device; otherwise it falls through to the prefix test.
                        Set<BluetoothDevice> set = ((BaseBleActivity) scanCallback.context).bluetoothAdapter.getBondedDevices();
                        BaseBleActivity pairingActivity = (BaseBleActivity) scanCallback.context;
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(pairingActivity.getApplicationContext());
                        String savedAddress = sharedPreferences.getString("pref_s830_device_address", "");
                        String savedS811Address;
                        String namePrefix;
                        String s811Prefix;
                        // With isS810 set, two saved addresses are tracked, under prefixes S810
                        // and S811. Otherwise only the S830 address and prefix apply, and the S811
                        // values stay empty so the second prefix never matches.
                        if (WatchSettings.getInstance().isS810) {
                            savedAddress = sharedPreferences.getString("pref_s810_device_address", "");
                            savedS811Address = sharedPreferences.getString("pref_s811_device_address", "");
                            namePrefix = "S810";
                            s811Prefix = "S811";
                        } else {
                            namePrefix = "S830";
                            savedS811Address = "";
                            s811Prefix = "";
                        }
                        // Checks the device against saved watch addresses that are already bonded
                        pairedCheck: {
                            // When the saved address is among the bonded devices, only that device
                            // passes: with saved AA and bonded {AA, BB}, a scan of BB returns here
                            // while AA continues. If the saved address is not bonded, any device
                            // continues.
                            if (!WatchSettings.getInstance().isS810 && set.size() > 0 && !savedAddress.equals("")) {
                                Iterator<BluetoothDevice> iterator = set.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break pairedCheck;
                                    }
                                } while (!iterator.next().getAddress().equals(savedAddress));
                                if (!address.equals(savedAddress)) {
                                    return;
                                }
                            } else if (WatchSettings.getInstance().isS810 && set.size() > 0) {
                                // For S811 names, a bonded saved S811 address admits only that
                                // device. Otherwise, if the saved S810 address is bonded, the
                                // device is rejected; if neither applies, it continues.
                                if (s811Prefix.length() > 0 && upperCase.startsWith(s811Prefix)) {
                                    s811Check: {
                                        if (!savedS811Address.equals("")) {
                                            Iterator<BluetoothDevice> iterator = set.iterator();
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break s811Check;
                                                }
                                            } while (!iterator.next().getAddress().equals(savedS811Address));
                                            if (!address.equals(savedS811Address)) {
                                                return;
                                            }
                                            break pairedCheck;
                                        }
                                    }
                                    if (!savedAddress.equals("")) {
                                        Iterator<BluetoothDevice> iterator = set.iterator();
                                        do {
                                            if (!iterator.hasNext()) {
                                                break pairedCheck;
                                            }
                                        } while (!iterator.next().getAddress().equals(savedAddress));
                                        return;
                                    }
                                } else {
                                    // Mirror case for other names: a bonded saved S810 address
                                    // admits only itself. When no saved S810 address is bonded, a
                                    // bonded saved S811 address rejects the device.
                                    mainCheck: {
                                        if (!savedAddress.equals("")) {
                                            Iterator<BluetoothDevice> iterator = set.iterator();
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break mainCheck;
                                                }
                                            } while (!iterator.next().getAddress().equals(savedAddress));
                                            if (!address.equals(savedAddress)) {
                                                return;
                                            }
                                            break pairedCheck;
                                        }
                                    }
                                    if (!savedS811Address.equals("")) {
                                        Iterator<BluetoothDevice> iterator = set.iterator();
                                        do {
                                            if (!iterator.hasNext()) {
                                                break pairedCheck;
                                            }
                                        } while (!iterator.next().getAddress().equals(savedS811Address));
                                        return;
                                    }
                                }
                            }
                        }
                        // The address is kept on the activity and written to the preference key
                        // for its prefix; commit() writes synchronously, so the value is stored
                        // before the connection starts.
                        if (upperCase.startsWith(namePrefix) || s811Prefix.length() > 0 && upperCase.startsWith(s811Prefix)) {
                            pairingActivity.deviceAddress = address;
                            if (WatchSettings.getInstance().isS810) {
                                if (upperCase.startsWith(s811Prefix)) {
                                    sharedPreferences.edit().putString("pref_s811_device_address", address).commit();
                                } else {
                                    sharedPreferences.edit().putString("pref_s810_device_address", address).commit();
                                }
                            } else {
                                sharedPreferences.edit().putString("pref_s830_device_address", address).commit();
                            }
                            Set<BluetoothDevice> set2 = pairingActivity.bluetoothAdapter.getBondedDevices();
                            // A running legacy scan is stopped and all pending handler messages
                            // are dropped before connecting, so queued handler work does not run
                            // after the device is chosen.
                            if (pairingActivity.scanning) {
                                pairingActivity.handler.removeCallbacksAndMessages(null);
                                pairingActivity.bluetoothAdapter.stopLeScan(pairingActivity.legacyScanCallback);
                                pairingActivity.scanning = false;
                            }
                            // On API 21 and above the connection is told whether this address is
                            // among the bonded devices, read again after the save; below that,
                            // false is always passed.
                            if (Build.VERSION.SDK_INT > 20) {
                                boolean isBonded = false;
                                if (set2.size() > 0) {
                                    Iterator<BluetoothDevice> iterator = set2.iterator();
                                    while (iterator.hasNext()) {
                                        if (iterator.next().getAddress().equals(bluetoothDevice.getAddress())) {
                                            isBonded = true;
                                            break;
                                        }
                                    }
                                }
                                bluetoothDevice.getName();
                                pairingActivity.connectService(pairingActivity.deviceAddress, isBonded);
                            } else {
                                pairingActivity.connectService(pairingActivity.deviceAddress, false);
                            }
                        }
                    }
                }
                return;
            }
            // Mode 3 stores argument in the callbacks' recreatingActivity field; mode 4
            // unregisters the callbacks from the Application given as target.
            case 3:
                ((RecreationCallbacks) target).recreatingActivity = argument;
                return;
            case 4:
                ((Application) target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) argument);
                return;
            case 5:
                try {
                    // The reason-taking stop method is preferred when it was found; otherwise the
                    // two-argument one is used. Both get false as the second argument.
                    Method method = RecreateHelper.performStopWithReasonMethod;
                    if (method != null) {
                        method.invoke(target, argument, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        RecreateHelper.performStopMethod.invoke(target, argument, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 6:
                DragHelper dragHelper = ((SwipeDismissBehavior) argument).viewDragHelper;
                // Re-posts this same task for the next animation frame while the drag helper still
                // reports settling. The loop ends once continueSettling returns false or no helper
                // is set.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    return;
                }
                View view = (View) target;
                WeakHashMap weakHashMap = ViewCompatTags.animatorMap;
                ViewCompat.postOnAnimation(view, (Runnable) this);
                return;
            case 7:
                // The typeface goes to the handler's target only when one is set; with a null
                // target nothing happens.
                TypefaceTarget typefaceTarget = (TypefaceTarget) ((MultiplexHandler) target).target;
                if (typefaceTarget != null) {
                    typefaceTarget.applyTypeface((Typeface) argument);
                    return;
                }
                return;
            // Any mode not listed, including negatives and values above 7, hands argument to
            // target as a ResultCallback.
            default:
                ((ResultCallback) target).onResult(argument);
                return;
        }
    }
}
