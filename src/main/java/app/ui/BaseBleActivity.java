/*
 * Runs a dialog-styled activity that finds and connects to a Bluetooth LE watch and shows the
 * outcome, while subclasses do the scanning through startWork and stopWork. onCreate stops any
 * running background sync service, builds the spinner, title and button, and registers
 * stateReceiver for adapter on/off events. onResume registers gattReceiver once, then either
 * starts the work when the adapter is on or asks the system to turn Bluetooth on under request
 * code 1; that answer arrives in onActivityResult. connectService binds BluetoothLeService and
 * hands it the address and current location once bluetoothService is set. showResult ends the
 * spinner, and cleanup and onDestroy take back handler callbacks, receivers, the binding and the
 * GATT link.
 */
package app.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.settings.WatchSettings;
import app.sync.LocationHelper;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.network.BluetoothLeService;
import jp.co.lanrato.prospex.network.BluetoothLeService24H21;
import jp.co.lanrato.prospex.network.BluetoothLeService24h20;

public abstract class BaseBleActivity extends BaseActivity {

    /**
     * Static, so it outlives a single instance and holds the activity that last opened a Bluetooth
     * dialog; showBluetoothDialog sets it before styling the dialog with it.
     */
    public static FragmentActivity dialogActivity;
    public TextView actionButton;
    public boolean connecting;
    public String deviceAddress;
    public LocationHelper locationHelper;
    /**
     * Cleared by onResume just before it starts the work with the adapter on.
     */
    public boolean waitingForBluetooth;
    /**
     * While null, connectService only binds; once set, connectService sends connect through it and
     * onDestroy calls disconnectGatt on it.
     */
    public BluetoothLeService bluetoothService;
    public boolean serviceBound;
    /**
     * In this class it is set only next to the bindService call in connectService, so it gates
     * both the single bind there and the matching unbind in onDestroy.
     */
    public Intent serviceIntent;
    public ProgressBar progressBar;
    public BluetoothAdapter bluetoothAdapter;
    public TextView titleView;
    /**
     * Created in onCreate; cleanup clears every pending callback and message posted to it.
     */
    public Handler handler;
    /**
     * Reset to false on each onResume.
     */
    public boolean resumed;
    /** gattReceiver has been registered (by the first onResume); onDestroy unregisters it. */
    public boolean receiverRegistered;
    /** Scan running; set by the subclasses' startWork/stopWork. */
    public boolean scanning;
    /** Set by the sync receiver: the sync finished, services were found, records were added. */
    public boolean dataComplete;
    public boolean servicesDiscovered;
    public boolean recordAdded;
    public final BleScanCallback2 legacyScanCallback = new BleScanCallback2(this, 0);
    /**
     * The two BluetoothStateReceiver instances differ by variant: variant 1 is registered with
     * gattIntentFilter's service and device actions, variant 0 with the adapter STATE_CHANGED
     * action.
     */
    public final BluetoothStateReceiver gattReceiver = new BluetoothStateReceiver(this, 1);
    /**
     * Passed to both bindService and unbindService, which must receive the same ServiceConnection
     * instance.
     */
    public final BluetoothServiceConnection serviceConnection = new BluetoothServiceConnection(this, 0);
    public final BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(this, 0);

    /**
     * Called with true by onResume and onActivityResult once the adapter is on, locationHelper
     * exists and settingsLoaded is set.
     */
    public abstract void startWork(boolean enable);

    /**
     * Called first by cleanup, before the handler's pending callbacks are dropped.
     */
    public abstract void stopWork();

    /**
     * Shows one of two dialogs over activity and stores activity in dialogActivity on both paths.
     * When permissions allow, the sync-start dialog appears: its confirm text starts the scan
     * through ScanLauncherClickListener with theme, button_title gets DismissClickListener variant
     * 2, and on dismissal DismissHandler receives view.
     */
    public static void showBluetoothDialog(final View view, final FragmentActivity activity, final int theme) {
        // Missing Bluetooth permissions on Android 12+: show the permission notice only
        if (Build.VERSION.SDK_INT >= 31 && (ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == -1 || ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == -1)) {
            // checkSelfPermission returns -1 (PERMISSION_DENIED) for either permission to get
            // here; BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31.
            dialogActivity = activity;
            final Dialog dialog = new Dialog(activity);
            // Feature 1 is FEATURE_NO_TITLE; window features must be requested before
            // setContentView, which is why this comes first here and in onCreate.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_bluetooth_permission);
            ((TextView) dialog.findViewById(R.id.tv_centos_data_AppProspexCtasSSBC_C5I1)).setOnClickListener(new DismissClickListener(dialog, 1));
            RelativeLayout rl_root_2 = (RelativeLayout) dialog.findViewById(R.id.rl_root);
            AppHelpers.applyTypeface(dialogActivity, rl_root_2);
            AppHelpers.keepTextCase(rl_root_2);
            dialog.show();
            return;
        }
        activity.getResources();
        dialogActivity = activity;
        final Dialog dialog2 = new Dialog(activity);
        dialog2.requestWindowFeature(1);
        dialog2.setContentView(R.layout.dialog_sync_start);
        ((TextView) dialog2.findViewById(R.id.tv_centos_data_AppProspexCtasSSBC_C5I1)).setOnClickListener(new ScanLauncherClickListener(dialog2, activity, theme));
        ((TextView) dialog2.findViewById(R.id.button_title)).setOnClickListener(new DismissClickListener(dialog2, 2));
        dialog2.setOnDismissListener(new DismissHandler(0, view));
        RelativeLayout rl_root_22 = (RelativeLayout) dialog2.findViewById(R.id.rl_root);
        AppHelpers.applyTypeface(dialogActivity, rl_root_22);
        AppHelpers.keepTextCase(rl_root_22);
        dialog2.show();
    }

    /**
     * Stops the subclass work, then removes every pending handler callback (a null token matches
     * all) so none runs later. It clears settingsLoaded, which onResume and onActivityResult set
     * before startWork, and calls AppHelpers.resumeAutoSync. It runs from onBackPressed after the
     * activity has started finishing.
     */
    public final void cleanup() {
        stopWork();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        WatchSettings.getInstance().settingsLoaded = false;
        AppHelpers.resumeAutoSync(this);
    }

    /**
     * Binds the service on the first call and, when bluetoothService is already set, asks it to
     * connect to address, passing bonded and the fix held by locationHelper.
     */
    public final void connectService(String address, boolean bonded) {
        if (this.serviceIntent == null) {
            this.serviceIntent = new Intent(this, BluetoothLeService.class);
            // Flag 1 is BIND_AUTO_CREATE, which creates the service if it is not running; the
            // binding completes later through serviceConnection's callback, so on the first call
            // the connect step below is normally skipped.
            bindService(this.serviceIntent, this.serviceConnection, 1);
        }
        if (this.bluetoothService != null) {
            // Needs locationHelper set, which happens in onResume or onActivityResult before startWork
            // runs; otherwise this throws.
            this.bluetoothService.connect(getApplicationContext(), bonded, false, address, this.locationHelper.canGetLocation, this.locationHelper.getLatitude(), this.locationHelper.getLongitude());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the Bluetooth enable prompt started in onResume; result 0 is
        // RESULT_CANCELED, so a refusal closes the activity with a cancelled result.
        if (requestCode == 1 && resultCode == 0) {
            setResult(0);
            finish();
            return;
        } else if (requestCode == 1 && resultCode == -1) {
            this.locationHelper = new LocationHelper(this);

            if (!this.locationHelper.canGetLocation) {
                this.locationHelper.showSettingsAlert();
            }
            WatchSettings.getInstance().settingsLoaded = true;
            startWork(true);
        } else if (requestCode == 1 && resultCode == -1) {
            setResult(-1);
            finish();
        } else {
            setResult(0);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed finishes the activity first; cleanup then stops the work and restores
     * auto sync.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        cleanup();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WatchSettings.getInstance();
        // While a sync is running, the background service for this API level is stopped if it is
        // running: BluetoothLeService24H21 on 21 and up, BluetoothLeService24h20 below.
        // action_sync_time is then broadcast locally.
        if (WatchSettings.isSyncing(this)) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (AppHelpers.isServiceRunning(this, BluetoothLeService24H21.class)) {
                    stopService(new Intent(getApplicationContext(), BluetoothLeService24H21.class));
                }
            } else if (AppHelpers.isServiceRunning(this, BluetoothLeService24h20.class)) {
                stopService(new Intent(getApplicationContext(), BluetoothLeService24h20.class));
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_sync_time"));
        }
        this.connecting = false;
        requestWindowFeature(1);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_choose_ble_device);
        this.handler = new Handler();
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        this.actionButton = (TextView) findViewById(R.id.button_title);
        this.titleView = (TextView) findViewById(R.id.dialog_text);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Stays indeterminate until showResult hides the bar.
        this.progressBar.setIndeterminate(true);
        this.titleView.setText(getResources().getString(R.string.scan_searching));
        // Variant 0 is the button's action while searching; showResult replaces it with variant 1
        // or 2.
        this.actionButton.setOnClickListener(new ActivityClickListener(this, 0));
        // A device without BLE finishes and returns, like a missing adapter below, before any
        // receiver is registered.
        if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            Toast.makeText(this, R.string.My_WatchScan_ToastNoSupport, 0).show();
            setResult(0);
            finish();
            return;
        }
        // "bluetooth" is Context.BLUETOOTH_SERVICE, and the adapter is null on hardware without
        // Bluetooth; toast duration 0 is LENGTH_SHORT.
        this.bluetoothAdapter = ((BluetoothManager) getSystemService("bluetooth")).getAdapter();
        if (this.bluetoothAdapter == null) {
            Toast.makeText(this, R.string.My_WatchScan_ToastFail, 0).show();
            setResult(0);
            finish();
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // onDestroy unregisters this receiver only when onCreate got this far, which the adapter
        // field shows.
        registerReceiver(this.stateReceiver, intentFilter);
    }

    /**
     * Releases the receivers, the binding and the GATT link before super.onDestroy. Unregistering
     * a receiver that was never registered throws IllegalArgumentException, so each unregister is
     * gated by its own flag.
     */
    @Override
    public final void onDestroy() {
        if (this.receiverRegistered) {
            unregisterReceiver(this.gattReceiver);
        }
        if (this.bluetoothAdapter != null) {
            unregisterReceiver(this.stateReceiver);
        }
        // serviceIntent marks a bindService call, which needs its unbind even when the connection
        // callback has not come yet.
        if (this.serviceIntent != null) {
            unbindService(this.serviceConnection);
        }
        if (this.bluetoothService != null) {
            this.bluetoothService.disconnectGatt();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first onResume registers gattReceiver; it stays registered until onDestroy, so
        // later resumes do not register it again.
        this.resumed = false;
        if (!this.receiverRegistered) {
            if (Build.VERSION.SDK_INT >= 34) {
                ReceiverRegistry.registerActivityReceiver(this, this.gattReceiver, gattIntentFilter());
            } else {
                registerReceiver(this.gattReceiver, gattIntentFilter());
            }
            this.receiverRegistered = true;
        }
        // bluetoothAdapter is non-null here because onCreate finishes the activity when it is
        // null, and an activity finished in onCreate is not resumed.
        if (this.bluetoothAdapter.isEnabled() || this.bluetoothAdapter.isEnabled()) {
            // A scan that onActivityResult has just started (enable prompt accepted) is not
            // started again.
            if (this.scanning) {
                return;
            }
            this.locationHelper = new LocationHelper(this);

            if (!this.locationHelper.canGetLocation) {
                this.locationHelper.showSettingsAlert();
            }
            WatchSettings.getInstance().settingsLoaded = true;
            this.waitingForBluetooth = false;
            startWork(true);
            return;
        }
        // Adapter off: a system prompt asks the user to turn Bluetooth on. The answer comes back
        // to onActivityResult under request code 1, and this activity resumes again after it.
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
    }

    /**
     * Stops the spinner and turns the button into OK. What OK does depends on action: DATA_COMPLETE
     * gets listener variant 1 and any other action gets variant 2. action must not be null.
     */
    public final void showResult(String message, String action) {
        if (!(progressBar == null || this.actionButton == null || this.titleView == null)) {
            // 8 is View.GONE, so the bar also stops taking layout space.
            this.progressBar.setVisibility(8);
            this.actionButton.setText("OK");
            if (action.equals("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE")) {
                this.actionButton.setOnClickListener(new ActivityClickListener(this, 1));
            } else {
                this.actionButton.setOnClickListener(new ActivityClickListener(this, 2));
            }
        }
        this.titleView.setText(message);
    }

    /**
     * Actions the service broadcasts, plus the system bond-state and ACL-connected events, all
     * delivered to gattReceiver.
     */
    public static IntentFilter gattIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_CONNECTED");
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE");
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR");
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        return intentFilter;
    }
}
