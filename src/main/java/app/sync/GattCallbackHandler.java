/*
 * Takes the GATT callbacks for a BluetoothLeService and turns each into changes on that service's
 * shared fields. Write callbacks set completion flags, and connection changes lead to service
 * discovery or a broadcast-and-disconnect. A successful discovery starts the worker thread. Each
 * notification is first checked against a length-prefixed packet frame and then stored by the
 * current syncStep, into a byte array, a byte list or a status buffer.
 */
package app.sync;

import app.ui.ViewHelper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;

import jp.co.lanrato.prospex.network.BluetoothLeService;

public final class GattCallbackHandler extends BluetoothGattCallback {

    public final BluetoothLeService service;

    public GattCallbackHandler(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void onDescriptorWrite(
            BluetoothGatt gatt,
            BluetoothGattDescriptor descriptor,
            int status
    ) {
        // The flag is set even when the write failed, so readers must check descriptorWriteStatus
        // as well.
        service.descriptorWritten = true;
        service.descriptorWriteStatus = status;
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED");
            // The worker starts only after services are discovered, so it never runs against a
            // partial GATT.
            // One worker per connection: a repeated discovery (the reuse path's connect) starts none.
            if (service.workerThread == null || !service.workerThread.isAlive()) {
                service.workerThread = new Thread(service.timeoutRunnable);
                service.workerThread.start();
            }
        }
    }

    @Override
    public final void onCharacteristicChanged(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic
    ) {
        // After a requested disconnect it broadcasts and disconnects, yet still goes on to process
        // this notification.
        if (service.disconnectRequested) {
            service.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
        }
        String tempRxData = "";
        // rxData stays on the service, so an empty notification replaces it too before the early
        // return.
        service.rxData = characteristic.getValue();
        if (service.rxData == null || service.rxData.length == 0) {
            return;
        }
        BluetoothLeService.logBytes(service.rxData);
        // expectedLength 0 means no packet is in progress. The first byte gives a length, and the
        // full packet is that length plus 4. With a first byte of 20 in a 12-byte notification, 20
        // > 8, so receivedLength becomes 12 and expectedLength 24.
        if (service.expectedLength == 0) {
            final int tempHLength = service.rxData[0] & 0xFF;
            int packetLength = tempHLength + 4;
            if (tempHLength > service.rxData.length - 4) {
                // The packet continues in later notifications.
                service.receivedLength = service.rxData.length;
                service.expectedLength = packetLength;
            } else {
                // In a complete single-notification packet, byte 2 equal to -1 (0xFF) is reported
                // as a communication error and the connection ends.
                if (service.rxData[2] == -1) {
                    service.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR");
                    return;
                }
                if (service.rxData[2] == 64) {
                    tempRxData = " ";
                    for (int i = 0; i < service.rxData.length; i++) {
                        tempRxData += " " + service.rxData[i];
                    }
                }
                service.connectedReady = true;
            }
        } else {
            // Continuation notifications add to receivedLength; once it reaches expectedLength,
            // the packet is marked ready and the frame state resets.
            service.receivedLength += service.rxData.length;
            if (service.receivedLength >= service.expectedLength) {
                service.connectedReady = true;
                service.expectedLength = 0;
            }
        }
        // Every notification, whether it starts a packet or continues one, also goes through this
        // switch, so multi-part data builds up in steps 3 and 4.
        switch (service.syncStep) {
            case 0:
                // Step 0 moves to step 1 only when byte 2 of a notification is 33.
                if (service.rxData.length > 2 && service.rxData[2] == 33) {
                    service.syncStep = 1;
                }
                break;
            case 1:
                for (int i = 0; i < service.rxData.length; i++) {
                    tempRxData = ViewHelper.newBuilder(tempRxData).append(service.rxData[i]).append(" ").toString();
                }
                // In step 1, a notification whose last byte is 0 ends the connection with a
                // communication error.
                if (service.rxData[service.rxData.length - 1] == 0) {
                    service.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR");
                    return;
                }
                break;
            case 2:
                // Step 2 keeps only the latest notification, replacing recordRange on each one.
                service.recordRange = new byte[service.rxData.length];
                for (int i = 0; i < service.rxData.length; i++) {
                    service.recordRange[i] = service.rxData[i];
                }
                break;
            case 3:
                // Step 3 appends every notification's bytes to one growing list, which is created
                // on first use.
                if (service.summaryBytes == null) {
                    service.summaryBytes = new ArrayList<>();
                }
                for (int i = 0; i < service.rxData.length; i++) {
                    service.summaryBytes.add(service.rxData[i]);
                }
                break;
            case 4:
                if (service.valueSamples == null) {
                    service.valueSamples = new ArrayList<>();
                }
                // needsMore marks the first step-4 notification. One shorter than 6 bytes is
                // dropped and leaves needsMore set.
                if (service.needsMore) {
                    // First packet carries a little-endian count in bytes 4-5 before the data.
                    if (service.rxData.length < 6) {
                        return;
                    }
                    service.needsMore = false;
                    // If bytes 4 and 5 are 0x10 and 0x02, the count is 0x0210, which is 528. The
                    // short cast turns counts above 32767 negative.
                    service.pendingSamples = (short) ((service.rxData[5] & 0xFF) << 8 | (service.rxData[4] & 0xFF));
                    for (int i = 0; i < service.rxData.length - 6; i++) {
                        service.valueSamples.add(service.rxData[i + 6]);
                    }
                    return;
                }
                for (int i = 0; i < service.rxData.length; i++) {
                    service.valueSamples.add(service.rxData[i]);
                }
                return;
            case 5:
                if (service.statusBytes == null) {
                    // Only the first five bytes are copied, and a shorter notification leaves the
                    // buffer's later bytes as they were.
                    service.statusBytes = new byte[5];
                }
                for (int i = 0; i < Math.min(service.rxData.length, service.statusBytes.length); i++) {
                    service.statusBytes[i] = service.rxData[i];
                }
                break;
            default:
                if (service.rxData.length > 2 && service.rxData[2] == 40) {
                    tempRxData = " ";
                    for (int i = 0; i < service.rxData.length; i++) {
                        tempRxData += " " + service.rxData[i];
                    }
                }
                break;
        }
    }


    @Override
    public final void onConnectionStateChange(
            BluetoothGatt gatt,
            int status,
            int newState
    ) {
        // connectPending is cleared under the shared connectLock before service discovery starts.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            synchronized (BluetoothLeService.connectLock) {
                service.connectPending = false;
            }
            gatt.discoverServices();
        } else if (status == BluetoothGatt.GATT_SUCCESS &&
                newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            service.sendAndDisconnect("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR");
        }
    }

    @Override
    public final void onCharacteristicWrite(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status
    ) {
        // A failed write leaves writeComplete unchanged.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.writeComplete = true;
        }
    }
}
