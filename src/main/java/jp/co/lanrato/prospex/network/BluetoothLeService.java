/*
 * Owns the GATT link to the watch for bound clients. connect resolves the device by address, or
 * reuses the open BluetoothGatt for the same address, and posts GattSyncTask to the main looper to
 * continue. sendCommand sends a payload through the write characteristic of SERVICE_UUID and blocks
 * the calling thread until another thread sets writeComplete (at most about five seconds a chunk,
 * or until the thread is interrupted). sendAndDisconnect writes a fixed
 * closing command and tears the link down through onUnbind. connectionState, gatt and the ready
 * flags are shared between those threads and the callback objects built in the constructor.
 */
package jp.co.lanrato.prospex.network;

import app.sync.GattCallbackHandler;
import app.sync.GattSyncTask;
import app.sync.ServiceBinder;
import app.ui.DispatchReceiver;
import app.ui.ReceiverRegistry;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import jp.co.lanrato.prospex.others.AppHelpers;

import java.util.ArrayList;
import java.util.UUID;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;

public class BluetoothLeService extends Service {
    /**
     * 0 means no connection and 1 means a connection attempt is in progress; these are the only
     * two values this class sets. Volatile: the sync worker polls it while other threads set it.
     */
    public volatile int connectionState;
    public String deviceAddress;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public boolean disconnecting;
    public int reconnectAttempts;
    public boolean bonded;
    public final GattCallbackHandler gattCallback;
    public final ServiceBinder binder;
    public final GattSyncTask timeoutRunnable;
    public final DispatchReceiver bondReceiver;
    public byte[] lastResponse;
    public ArrayList sentChunks;
    public ArrayList receivedChunks;
    public byte[] lastPacket;
    public boolean connectPending;
    public boolean scanEnabled = true;

    public BluetoothDevice device;
    public Thread workerThread;
    public Intent bindIntent;
    public boolean bondRequested;
    public boolean hasLocation;
    public Context context;
    public BluetoothGattService gattService;
    /**
     * Starts true. sendCommand clears it before each chunk and then polls until another thread sets
     * it true again; volatile, so the polling thread sees that write.
     */
    public volatile boolean writeComplete = true;
    public byte[] pendingData;
    public boolean sunriseSunsetEnabled;
    public int watchModel;
    public double latitude;
    public double longitude;
    public boolean requireHandshake;
    /**
     * Starts true, so flushCommand returns at once before the first write. sendCommand clears it and
     * flushCommand polls it; volatile, as it is set on another thread.
     */
    public volatile boolean connectedReady = true;

    // Sync state shared by GattSyncTask (the worker) and GattCallbackHandler (the replies).
    public byte[] rxData;
    public int expectedLength;
    public int receivedLength;
    public int syncStep;
    public int descriptorWriteStatus;
    public boolean descriptorWritten;
    public boolean connected;
    public boolean bound;
    public boolean autoSyncRunning;
    public boolean disconnectRequested;
    public byte[] recordRange;
    public ArrayList<Byte> summaryBytes;
    public ArrayList<Byte> valueSamples;
    public int pendingSamples;
    public boolean needsMore;
    public byte[] statusBytes;
    public int recordsRecovered;

    public int maxRetries = 5;
    public int retryCount = 0;
    public int disconnectCount = 0;
    public int writeCount = 0;
    public int errorCount;
    /**
     * Static, so every instance shares it. connect holds it while clearing connectPending.
     */
    public static final Object connectLock = new Object();
    public static final UUID SERVICE_UUID = UUID.fromString("dec879e0-f914-11e4-9ac1-0002a5d5c51b");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0e653260-f915-11e4-96c7-0002a5d5c51b");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("21a2bbe0-f915-11e4-a9fc-0002a5d5c51b");
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BluetoothLeService() {
        this.connectionState = 0;
        this.disconnecting = false;
        this.reconnectAttempts = 0;
        this.bonded = false;
        this.gattCallback = new GattCallbackHandler(this);
        this.binder = new ServiceBinder(this);
        this.timeoutRunnable = new GattSyncTask(this, 1);
        this.bondReceiver = new DispatchReceiver(3, this);
    }

    public static void logBytes(byte[] bytes) {
        int length = bytes.length;
        int i = 0;
        while(i < length) {
            byte value = bytes[i];
            String.format("%02x ", Byte.valueOf(value));
            ++i;
        }
    }

    /**
     * On API 26 and later, BluetoothLeService24H21 is started first unless AppHelpers.isServiceRunning returns true for
     * it. The broadcast is limited to this app's package, so only its own receivers, such as the
     * 24-hour service's, get it.
     */
    public final void sendBroadcastAction(String action) {
        if(Build.VERSION.SDK_INT >= 26 && !AppHelpers.isServiceRunning(this, BluetoothLeService24H21.class)) {
            this.startService(new Intent(this, BluetoothLeService24H21.class));
        }

        Intent intent = new Intent(action);
        String packageName = this.getApplicationContext().getPackageName();
        intent.setPackage(packageName);
        this.sendBroadcast(intent);
    }

    /**
     * Resets the state even when no GATT is open. Disconnect, close and null, in that order,
     * release the connection so connect's reuse path cannot pick it up again.
     */
    public final synchronized void disconnectGatt() {
        this.connectionState = 0;
        this.connectPending = false;
        BluetoothGatt currentGatt = this.gatt;
        if(currentGatt == null) {
            return;
        }

        currentGatt.disconnect();
        this.gatt.close();
        this.gatt = null;
    }

    /**
     * Returns true once a connection attempt is under way, not when the connection is established.
     */
    public final boolean connect(Context context, boolean bondDevice, boolean requireHandshake, String address, boolean hasLocation, double latitude, double longitude) {
        this.context = context;
        if(this.bluetoothAdapter == null) {
            return false;
        }

        if(address == null) {
            return false;
        }

        // Reuse applies only to the same address with a live BluetoothGatt. The same address with
        // a null gatt falls through to a fresh connection.
        if(this.deviceAddress != null && address.equals(this.deviceAddress)) {
            BluetoothGatt currentGatt = this.gatt;
            if(currentGatt != null) {
                if(currentGatt.connect()) {
                    this.connectionState = 1;
                    // bondRequested is set only on this path; a fresh connection leaves it as it
                    // was.
                    this.bondRequested = bondDevice;
                    return true;
                }

                this.connectionState = 0;
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        this.device = this.bluetoothAdapter.getRemoteDevice(address);
        if(this.device == null) {
            return false;
        }

        Handler handler = new Handler(context.getMainLooper());
        synchronized(connectLock) {
            this.connectPending = false;
        }

        // If connect runs on the main thread, the posted task cannot start before connect returns,
        // so it sees the address, location and model assigned below.
        handler.post(new GattSyncTask(this, 0));
        this.deviceAddress = address;
        this.requireHandshake = requireHandshake;
        this.hasLocation = hasLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        // connectToDevice overwrites this right after a true return.
        this.watchModel = LoadScreenActivity.watchModel;
        return true;
    }

    /**
     * Blocks the calling thread for at least two seconds: one second before the fixed command is
     * written and one second between the write and the disconnectGatt inside onUnbind.
     */
    public final void sendAndDisconnect(String reason) {
        // Does nothing when no connection is recorded. With no adapter or gatt, it only resets the
        // state and does not broadcast.
        if(this.connectionState == 0) {
            return;
        }

        if(this.bluetoothAdapter == null || this.gatt == null) {
            this.connectionState = 0;
            return;
        }

        this.sendBroadcastAction(reason);
        byte[] command = new byte[]{0x0, 0x0, 0x20, -128};
        try {
            Thread.sleep(1000L);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        if(this.gattService != null) {
            BluetoothGattCharacteristic characteristic = this.gattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
            characteristic.setValue(command);
            if(this.gatt != null) {
                this.gatt.writeCharacteristic(characteristic);
            }
        }

        try {
            Thread.sleep(1000L);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        if(this.workerThread != null) {
            this.workerThread.interrupt();
        }

        this.connectionState = 0;
        // onUnbind is called directly as the teardown step: it closes the GATT and interrupts the
        // worker again. The system binding itself is not released by this call.
        this.onUnbind(this.bindIntent);
    }

    /**
     * Polls connectedReady once per millisecond for at most 5000 polls, so it waits at least about
     * five seconds. An interrupt (the link's teardown) ends the wait at once and stays set for the
     * caller. On timeout the link is torn down and the disconnected action is broadcast.
     */
    public final void flushCommand() {
        long timeout = 5000L;
        while(!this.connectedReady && timeout > 0L) {
            try {
                Thread.sleep(1L);
                --timeout;
            }
            catch(InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }

        if(timeout <= 0L) {
            this.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
        }
    }

    public final void sendCommand(byte[] data) {
        // Both flags drop before any check, so even when the method exits early, flushCommand sees
        // the link as not ready.
        this.writeComplete = false;
        this.connectedReady = false;

        // The data goes out in 20-byte chunks, each written only after the previous write completed
        int totalLength = data.length;
        // Example: 45 bytes give fullPackets 2 and remainder 5, sent as bytes 0-19, 20-39 and
        // 40-44. Exactly 40 bytes give two chunks and no tail, and an empty array is one empty write.
        int fullPackets = totalLength / 20;
        int remainder = totalLength % 20;

        // Read once: a teardown on another thread may null the field while the chunks go out.
        BluetoothGatt currentGatt = this.gatt;
        if(currentGatt == null) {
            this.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            return;
        }

        // The service is looked up again on every call, and if it is absent the link is torn down.
        this.gattService = currentGatt.getService(SERVICE_UUID);
        if(this.gattService == null) {
            this.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            return;
        }

        BluetoothGattCharacteristic characteristic = this.gattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);

        if(fullPackets > 0) {
            for(int i = 0; i < fullPackets; ++i) {
                byte[] chunk = new byte[20];
                for(int j = 0; j < 20; ++j) {
                    chunk[j] = data[i * 20 + j];
                }

                this.writeComplete = false;
                characteristic.setValue(chunk);
                currentGatt.writeCharacteristic(characteristic);

                if(!this.awaitWriteComplete()) {
                    return;
                }
            }
        }

        if(remainder > 0 || totalLength == 0) {
            byte[] chunk = new byte[remainder];
            for(int i = 0; i < remainder; ++i) {
                chunk[i] = data[fullPackets * 20 + i];
            }

            this.writeComplete = false;
            characteristic.setValue(chunk);
            currentGatt.writeCharacteristic(characteristic);

            this.awaitWriteComplete();
        }
    }

    /**
     * Waits at most about five seconds for the write callback of the chunk just written, as
     * flushCommand waits for the reply. False ends the send: on an interrupt (the link's teardown),
     * which stays set, or on timeout, after the link is torn down.
     */
    private boolean awaitWriteComplete() {
        long timeout = 5000L;
        while(!this.writeComplete && timeout > 0L) {
            try {
                Thread.sleep(1L);
                --timeout;
            }
            catch(InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        if(timeout <= 0L) {
            this.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
            return false;
        }
        return true;
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        // Kept so that sendAndDisconnect can hand the same intent to onUnbind.
        this.bindIntent = intent;
        this.bound = true;
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        // bondReceiver hears the cancel-auto-sync action and adapter on/off changes for the life
        // of the service; onDestroy unregisters it.
        filter.addAction("Cancel auto sync");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ReceiverRegistry.registerServiceReceiver(this, this.bondReceiver, filter);
        } else {
            this.registerReceiver(this.bondReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.bondReceiver);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Every unbind closes the GATT and interrupts the worker. The superclass returns false, so
        // onRebind will not be called.
        this.disconnectGatt();
        if (this.workerThread != null) {
            this.workerThread.interrupt();
        }
        return super.onUnbind(intent);
    }
}
