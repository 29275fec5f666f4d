/*
 * Receives broadcasts for a BaseBleActivity and acts according to kind. In BLUETOOTH_STATE mode it
 * calls startWork(true) when the adapter reports STATE_ON while the activity is waiting for
 * Bluetooth. In the other mode it matches the action against a chain of service action strings and
 * the bond-state and ACL system actions. It updates the activity's dataComplete,
 * servicesDiscovered and recordAdded flags, reports outcomes through showResult and calls cleanup.
 * On data complete, when LoadScreenActivity.watchModel is 0, it also validates every plan not
 * marked deleted and shows a dialog that cannot be cancelled, listing the failures.
 */
package app.ui;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.adapter.MultiSourceAdapter;
import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.KeyValue;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;

/**
 * {@link BroadcastReceiver} for a {@link BaseBleActivity}, with two behaviours.
 *
 * <ul>
 *   <li>{@link #BLUETOOTH_STATE}: restarts the pending work when Bluetooth has just been turned on.
 *   <li>{@link #COMMAND_RESULTS} (and any other kind): dispatches GATT events (disconnect,
 *   discovery, data complete, communication error, bonding, ACL connection) received during the
 *   BLE sync flow.
 * </ul>
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {

    /** Handler for {@code android.bluetooth.adapter.action.STATE_CHANGED}. */
    public static final int BLUETOOTH_STATE = 0;

    /** Handler for the GATT and sync-flow action set. */
    public static final int COMMAND_RESULTS = 1;

    /**
     * BLUETOOTH_STATE (0) selects the adapter-state branch; any other value selects the command
     * branch.
     */
    public final int kind;
    public final BaseBleActivity activity;

    public BluetoothStateReceiver(BaseBleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case BLUETOOTH_STATE: {
                String action = intent.getAction();
                // A missing state extra yields -1, which never equals STATE_ON, so such an intent
                // does nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                        && state == BluetoothAdapter.STATE_ON) {
                    // startWork(true) runs only while the activity is waiting for Bluetooth;
                    // turning Bluetooth on with no work pending has no effect.
                    if (activity.waitingForBluetooth) {
                        activity.startWork(true);
                    }
                }
                break;
            }
            default: {
                String action1 = intent.getAction();
                Resources resource1 = activity.getResources();
                // Each test calls equals on the constant, so an intent with a null action matches
                // no branch.
                if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_CONNECTED"
                        .equals(action1)) {
                    // nothing to do on connect
                } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED"
                        .equals(action1)) {
                    // A disconnect that arrives after dataComplete is ignored. Before that point
                    // it shows the two joined strings and calls cleanup.
                    if (!activity.dataComplete) {
                        String disconnected =
                                resource1.getString(2131558438)
                                        + "\n"
                                        + resource1.getString(2131558437);
                        activity.showResult(
                                disconnected,
                                "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                        activity.cleanup();
                    }
                } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR"
                        .equals(action1)) {
                    // Same text as a disconnect but with its own action string, and shown whether
                    // or not data completed.
                    String communicationError =
                            resource1.getString(2131558438)
                                    + "\n"
                                    + resource1.getString(2131558437);
                    activity.showResult(
                            communicationError,
                            "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR");
                    activity.cleanup();
                } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE"
                        .equals(action1)) {
                    // The flag is set before anything else, so a disconnect broadcast that follows
                    // is no longer reported as a failure.
                    activity.dataComplete = true;
                    String completeImage = resource1.getString(2131558439);
                    activity.showResult(
                            completeImage,
                            "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE");
                    // The invalid-plan dialog is built only when the load screen's watch model is
                    // 0.
                    if (LoadScreenActivity.watchModel == 0) {
                        FragmentActivity dialogActivity = BaseBleActivity.dialogActivity;
                        // Collect the plans that fail validation and list them in a dialog
                        ArrayList<KeyValue> list = new ArrayList<>();
                        // Every plan index is visited, deleted plans are skipped, and a non-empty
                        // reason marks a failure. The label is "Plan.0" plus the 1-based index: i
                        // = 0 gives "Plan.01" and i = 9 gives "Plan.010".
                        for (int i = 0; i < ClimbPlanFiles.getPlans().size(); i++) {
                            if (!((PlanData) ClimbPlanFiles.getPlans().get(i)).deleted) {
                                String reason =
                                        ClimbPlanFiles.validatePlan(
                                                activity.getApplicationContext(), i);
                                if (!reason.isEmpty()) {
                                    list.add(new KeyValue("Plan.0" + (1 + i), reason));
                                }
                            }
                        }
                        if (list.size() > 0) {
                            // The builder uses the static dialogActivity as its context, while the
                            // layout is inflated from this activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                            View layout = activity.getLayoutInflater().inflate(R.layout.dialog_invalid_plan, null);
                            AppHelpers.applyTypeface(
                                    dialogActivity, layout);
                            AppHelpers.keepTextCase(layout);
                            final ListView listview = (ListView) layout.findViewById(R.id.invalidPlanList);
                            MultiSourceAdapter adapter =
                                    new MultiSourceAdapter(list, activity.getApplicationContext());
                            listview.setAdapter(adapter);
                            builder.setView(layout);
                            // With a null listener, OK just closes the dialog, and
                            // setCancelable(false) stops Back or an outside touch from dismissing
                            // it.
                            builder.setPositiveButton("OK", null);
                            builder.setCancelable(false);

                            final AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(new DialogStyleListener(dialogActivity, dialog));
                            dialog.setOnShowListener(new DialogStyleListener(activity, dialog, 4));
                            dialog.show();
                        }
                    }

                    // Below API 31, cleanup follows data complete at once; from API 31 it waits
                    // for the ACL connected broadcast handled below.
                    if (Build.VERSION.SDK_INT < 31) {
                        activity.cleanup();
                    }
                } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED"
                        .equals(action1)) {
                    // The flag makes connectService run once even if discovery is broadcast again.
                    if (!activity.servicesDiscovered) {
                        activity.connectService(activity.deviceAddress, true);
                        activity.servicesDiscovered = true;
                    }
                } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_DATA_AVAILABLE"
                        .equals(action1)) {
                    // nothing to do on data available
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action1)) {
                    int state =
                            intent.getIntExtra(
                                    BluetoothDevice.EXTRA_BOND_STATE,
                                    BluetoothDevice.ERROR);
                    // Missing extras default to BluetoothDevice.ERROR, so an incomplete intent
                    // fails the transition test.
                    int prev =
                            intent.getIntExtra(
                                    BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                                    BluetoothDevice.ERROR);
                    // Only a bonding-to-bonded transition on API 21 and later reaches the device
                    // lookup.
                    if (state == BluetoothDevice.BOND_BONDED
                            && prev == BluetoothDevice.BOND_BONDING
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        BluetoothDevice device =
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    }
                } else if ("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED"
                        .equals(action1)) {
                    // ActivityClickListener's FINISH_OK later puts this flag into the result
                    // intent.
                    activity.recordAdded = true;
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action1)) {
                    // On API 31 and later this is where cleanup runs after a sync, instead of in
                    // the data-complete branch.
                    if (Build.VERSION.SDK_INT >= 31) {
                        activity.cleanup();
                    }
                }

                break;
            }
        }
    }
}
