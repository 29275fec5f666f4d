/*
 * Receives the ServiceBinder for a BluetoothLeService and, by kind, stores the service on either a
 * BaseBleActivity or an AbstractBluetoothLE24HService held as context. It then gives the service a
 * BluetoothManager if it has none, refreshes its adapter, and starts a connection to the holder's
 * deviceAddress with the holder's location data. The activity branch connects with flags false and
 * false. The 24-hour branch connects with false and true and, only when connect returns true,
 * copies its saved sunrise/sunset flag and watch model onto the service. On disconnect the same
 * holder's reference is set back to null.
 */
package app.ui;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.sync.LocationHelper;
import app.sync.ServiceBinder;
import jp.co.lanrato.prospex.network.AbstractBluetoothLE24HService;
import jp.co.lanrato.prospex.network.BluetoothLeService;

/**
 * {@link ServiceConnection} that stores the bound {@link BluetoothLeService} either on a
 * {@link BaseBleActivity} or on an {@link AbstractBluetoothLE24HService}, makes sure the service
 * has its Bluetooth manager and adapter, and starts a connection through it.
 */
public final class BluetoothServiceConnection implements ServiceConnection {

    /** Capture the returned Bluetooth service and attach it to the activity. */
    public static final int CAPTURE_SERVICE = 0;

    /** Capture the returned Bluetooth service and store it on the BLE 24-hour service. */
    public static final int CAPTURE_SERVICE_24H = 1;

    /**
     * CAPTURE_SERVICE (0) takes the activity branch; any other value takes the 24-hour service
     * branch, in both callbacks.
     */
    public final int kind;
    /**
     * Both callbacks cast this to the type the kind expects, so it must match kind.
     */
    public final ContextWrapper context;

    public BluetoothServiceConnection(ContextWrapper context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * @see ServiceConnection#onServiceConnected(ComponentName, IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        switch (kind) {
            case CAPTURE_SERVICE: {
                // The binder is cast directly, so it must be a ServiceBinder.
                ServiceBinder binder = (ServiceBinder) service;
                BluetoothLeService bleService = binder.service;
                BaseBleActivity activity = (BaseBleActivity) this.context;
                activity.bluetoothService = bleService;
                Context ctx = activity.getApplicationContext();
                // The manager is looked up only when the service lacks one, but whenever a manager
                // exists the adapter is re-read from it on each connection.
                if (bleService.bluetoothManager == null) {
                    bleService.bluetoothManager =
                            (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
                }
                if (bleService.bluetoothManager != null) {
                    bleService.bluetoothAdapter = bleService.bluetoothManager.getAdapter();
                }

                // locationHelper is dereferenced here, so the activity must set it before the
                // service binds.
                if (activity.bluetoothService != null) {
                    activity.bluetoothService.connect(
                            activity.getApplicationContext(),
                            false,
                            false,
                            activity.deviceAddress,
                            activity.locationHelper.canGetLocation,
                            activity.locationHelper.getLatitude(),
                            activity.locationHelper.getLongitude());
                }

                break;
            }
            default: {
                BluetoothLeService b24hLeService = ((ServiceBinder) service).service;
                AbstractBluetoothLE24HService b24hService =
                        (AbstractBluetoothLE24HService) this.context;
                b24hService.bleService = b24hLeService;
                Context b24hContext = b24hService.getApplicationContext();
                // The condition short-circuits: an existing manager is kept; otherwise the
                // assignment inside fetches one. The adapter is set only when a manager ends up
                // non-null.
                if ((b24hLeService.bluetoothManager != null)
                        || (b24hLeService.bluetoothManager =
                        (BluetoothManager)
                                b24hContext
                                        .getSystemService(AbstractBluetoothLE24HService.BLUETOOTH_SERVICE))
                        != null) {
                    b24hLeService.bluetoothAdapter = b24hLeService.bluetoothManager.getAdapter();
                }
                // Unlike the activity branch, this branch checks locationHolder for null before using
                // it.
                if ((b24hService.bleService != null) && (b24hService.locationHolder != null)) {
                    Context cxt = b24hService.getApplicationContext();
                    String btDeviceAdrress = b24hService.deviceAddress;
                    LocationHelper locationHelper = b24hService.locationHolder;
                    // canGetLocation fills the same argument position as in the activity branch.
                    boolean selectGmt = locationHelper.canGetLocation;
                    double longitude = b24hService.locationHolder.getLongitude();
                    double latitude = b24hService.locationHolder.getLatitude();

                    // These values come from the 24-hour service, where BleScanCallback2's
                    // filtering branch stores them before it connects.
                    final boolean isSsrEnabled = b24hService.savedSunriseSunsetEnabled;
                    final int deviceModel = b24hService.savedWatchModel;

                    // Only a true return copies the flag and model onto the BLE service; a failed
                    // connect leaves its earlier values in place.
                    if (b24hService.bleService.connect(
                            cxt,
                            false,
                            true,
                            btDeviceAdrress,
                            selectGmt,
                            latitude,
                            longitude)) {
                        b24hService.bleService.sunriseSunsetEnabled = isSsrEnabled;
                        b24hService.bleService.watchModel = deviceModel;
                    }
                }

                break;
            }
        }
    }

    /**
     * @see ServiceConnection#onServiceDisconnected(ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Only the reference stored by the matching branch is cleared; the service object itself
        // is not touched.
        switch (this.kind) {
            case CAPTURE_SERVICE:
                ((BaseBleActivity) this.context).bluetoothService = null;
                break;
            default:
                ((AbstractBluetoothLE24HService) this.context).bleService = null;
                break;
        }
    }
}
