/*
 * Routes each broadcast to one of several owners, chosen by the kind value fixed at construction,
 * and casts the stored target to the class that case expects. Kinds 0 and 1 forward a single
 * action to a screen. Kind 2 drives the sync lifecycle of a BLE service and acts only while the
 * shared WatchSettings sync flag is set. Kind 3 handles cancel requests and adapter state changes
 * for BluetoothLeService. The kind-2 end-of-sync events rebroadcast the same action_sync_time
 * string that kind 1 reacts to, and they clear the shared sync flag.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.settings.WatchSettings;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;
import jp.co.lanrato.prospex.network.AbstractBluetoothLE24HService;
import jp.co.lanrato.prospex.network.BluetoothLeService;

/**
 * One instance serves a single kind, so its target must be an instance of the class that the
 * matching case casts to; otherwise the first broadcast it receives throws ClassCastException.
 */
public final class DispatchReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DispatchReceiver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                String action = intent.getAction();
                // Every action other than ask_completed is ignored. Calling equals on the literal
                // also copes with an intent that carries no action.
                if ("ask_completed".equals(action)) {
                    ((LoadScreenActivity) this.target).startAppSetup();
                    return;
                }
                return;
            }
            case 1: {
                String action = intent.getAction();
                // Only action_sync_time refreshes the settings screen; any other action returns
                // with no effect.
                if ("action_sync_time".equals(action)) {
                    ((SettingActivity) this.target).refreshSyncInfo();
                    return;
                }
                return;
            }
            case 2: {
                AbstractBluetoothLE24HService service = (AbstractBluetoothLE24HService) this.target;

                WatchSettings settings = WatchSettings.getInstance();
                Context context2 = service.getApplicationContext();
                // Every kind-2 action, including the auto-sync toggles, is ignored unless
                // WatchSettings reports a sync in progress. Once the end-of-sync branches below
                // clear that flag, further broadcasts fall through this check and do nothing.
                boolean isSyncing = settings.isSyncing(context2);
                if (isSyncing) {
                    String action = intent.getAction();
                    if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                        // The service's own isSyncing flag lets the connect run once: a repeat
                        // services-discovered broadcast that finds it already true does nothing.
                        if (!service.isSyncing) {
                            service.connectToDevice(service.deviceAddress, true);
                            service.isSyncing = true;
                        }
                    } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                        String bondStateKey = "android.bluetooth.device.extra.BOND_STATE";
                        int unknownState = Integer.MIN_VALUE;
                        int bondState = intent.getIntExtra(bondStateKey, unknownState);
                        int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", unknownState);
                        if (bondState == 12 && previousBondState == 11) {
                            int sdk = Build.VERSION.SDK_INT;
                            if (sdk > 20) {
                                String deviceKey = "android.bluetooth.device.extra.DEVICE";
                                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(deviceKey);
                            }
                        }
                    } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED".equals(action)) {
                        // A disconnect ends the sync. It first broadcasts action_sync_time, the
                        // action string the kind-1 case refreshes on, and then clears the stored
                        // sync flag before the connection is torn down.
                        LocalBroadcastManager localBCM = LocalBroadcastManager.getInstance(service.getApplicationContext());
                        Intent syncIntent = new Intent("action_sync_time");
                        localBCM.sendBroadcast(syncIntent);
                        WatchSettings disconnectSettings = WatchSettings.getInstance();
                        Context disconnectContext = service.getApplicationContext();
                        disconnectSettings.setSyncing(disconnectContext, false);
                        WatchSettings.getInstance();
                        Context checkContext = service.getApplicationContext();
                        boolean stillSyncing = WatchSettings.isSyncing(checkContext);
                        String.valueOf(stillSyncing);
                        // The connection is dropped first, then the service state is reset, and
                        // only then is the sync finished.
                        service.disconnect();
                        service.resetState();
                        service.finishSync();
                    } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR".equals(action)) {
                        // A communication error gets exactly the same handling as a disconnect:
                        // the same rebroadcast, the same flag clear and the same teardown order.
                        LocalBroadcastManager localBCM = LocalBroadcastManager.getInstance(service.getApplicationContext());
                        Intent syncIntent = new Intent("action_sync_time");
                        localBCM.sendBroadcast(syncIntent);
                        WatchSettings errorSettings = WatchSettings.getInstance();
                        Context errorContext = service.getApplicationContext();
                        errorSettings.setSyncing(errorContext, false);
                        WatchSettings.getInstance();
                        Context checkContext = service.getApplicationContext();
                        boolean stillSyncing = WatchSettings.isSyncing(checkContext);
                        String.valueOf(stillSyncing);
                        service.disconnect();
                        service.resetState();
                        service.finishSync();
                    } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE".equals(action)) {
                        LocalBroadcastManager localBCM = LocalBroadcastManager.getInstance(service.getApplicationContext());
                        Intent syncIntent = new Intent("action_sync_time");
                        localBCM.sendBroadcast(syncIntent);
                        WatchSettings completeSettings = WatchSettings.getInstance();
                        Context completeContext = service.getApplicationContext();
                        completeSettings.setSyncing(completeContext, false);
                        WatchSettings.getInstance();
                        Context checkContext = service.getApplicationContext();
                        boolean stillSyncing = WatchSettings.isSyncing(checkContext);
                        String.valueOf(stillSyncing);
                        // Data completion follows the same path as a disconnect, except that it
                        // never calls disconnect(); it only resets state and finishes the sync.
                        service.resetState();
                        service.finishSync();
                    } else if ("enable_s810_auto_sync".equals(action)) {
                        // The auto-sync toggles set a separate flag per model: s810 uses
                        // pendingSync and s830 uses hasSyncPending. Because they sit inside the
                        // sync check, they take effect only while a sync is running.
                        service.pendingSync = true;
                    } else if ("enable_s830_auto_sync".equals(action)) {
                        service.hasSyncPending = true;
                    } else if ("disable_s810_auto_sync".equals(action)) {
                        service.pendingSync = false;
                    } else if ("disable_s830_auto_sync".equals(action)) {
                        service.hasSyncPending = false;
                    }
                }
                return;
            }
            case 3: {
                String action = intent.getAction();
                // A cancel only marks disconnectRequested, and only while an auto sync is running;
                // at any other time the request is dropped.
                if (action.equals("Cancel auto sync")) {
                    BluetoothLeService service = (BluetoothLeService) this.target;
                    boolean autoSyncRunning = service.autoSyncRunning;
                    if (autoSyncRunning) {
                        service.disconnectRequested = true;
                    }
                } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    String stateKey = "android.bluetooth.adapter.extra.STATE";
                    int missingState = -1;
                    // Only an adapter STATE extra equal to 10 goes further. A missing extra reads
                    // as -1 and is ignored, as is any other state.
                    if (intent.getIntExtra(stateKey, missingState) == 10) {
                        BluetoothLeService service = (BluetoothLeService) this.target;
                        // With a GATT handle present and connectionState 0, the unbind happens
                        // under the lock. In every other case only the disconnected broadcast is
                        // sent.
                        if (service.gatt != null && service.connectionState == 0) {
                            Object lock = BluetoothLeService.connectLock;
                            // connectLock is read from the class, so every service instance shares
                            // it. Checking bound inside the lock means two callers cannot both run
                            // the unbind.
                            synchronized (lock) {
                                BluetoothLeService current = (BluetoothLeService) this.target;
                                boolean bound = current.bound;
                                if (bound) {
                                    String disconnected = "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED";
                                    current.sendBroadcastAction(disconnected);
                                    current = (BluetoothLeService) this.target;
                                    current.onUnbind(current.bindIntent);
                                    BluetoothLeService target = (BluetoothLeService) this.target;
                                    // Clearing bound makes a repeat adapter broadcast skip the
                                    // disconnected broadcast and the unbind.
                                    target.bound = false;
                                }
                            }
                        } else {
                            service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                            return;
                        }
                    }
                }
                return;
            }
            default:
                ((androidx.fragment.app.h_2) this.target).h();
                return;
        }
    }
}
