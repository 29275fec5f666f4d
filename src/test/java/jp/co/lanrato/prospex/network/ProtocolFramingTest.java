package jp.co.lanrato.prospex.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import watch.StandInWatch;

/** The framing both ways: commands go out in 20-byte writes, a watch packet may span notifications. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolFramingTest {

    @Test
    public void commandsAreSplitIntoWritesAndRepliesAreJoinedAcrossNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        StandInWatch watch = StandInWatch.install(app, "S830 TEST", "00:11:22:33:44:66", false);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        service.bluetoothAdapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        service.workerThread = Thread.currentThread(); // a sync worker counts as running: none is started here
        assertTrue(service.connect(app, false, false, watch.address, false, 0, 0));
        // Idling the main looper runs the connection work posted there, so the watch has counted
        // its one connection before any command is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, watch.connections);

        // Out: a 40-byte plan command in two writes of 20, an empty request as one empty write.
        byte[] plan = new byte[40];
        // The first byte is the length, 36 for a 40-byte command: total size minus 4, the same
        // rule as length byte 26 for the 30-byte packet below.
        plan[0] = 36;
        plan[2] = 0x40;
        plan[3] = (byte) 0x80;
        plan[4] = 3;
        // Each byte from 5 to 39 holds its own index, so writes joined in the wrong order would
        // fail the array comparison.
        for (int i = 5; i < 40; i++) {
            plan[i] = (byte) i;
        }
        service.sendCommand(plan);
        assertEquals(Arrays.asList(20, 20), watch.writeSizes);
        assertArrayEquals(plan, watch.plans.get(3));
        assertTrue("the acknowledgement completes the command", service.connectedReady);
        // An empty command still produces one write, of 0 bytes.
        service.sendCommand(new byte[0]);
        assertEquals(Arrays.asList(20, 20, 0), watch.writeSizes);

        // In: a 30-byte packet (length byte 26) in notifications of 20 and 10 bytes.
        service.syncStep = 3;
        // Clearing the flag makes sure the later true comes from the packet, not from the earlier
        // command.
        service.connectedReady = false;
        byte[] packet = new byte[30];
        packet[0] = 26;
        packet[2] = 0x11;
        packet[3] = (byte) 0x80;
        packet[29] = 7;
        BluetoothGattCharacteristic notify = service.gatt.getService(BluetoothLeService.SERVICE_UUID)
                .getCharacteristic(BluetoothLeService.NOTIFY_CHARACTERISTIC_UUID);
        // After these 20 bytes, length byte 26 still announces 30 in total (26 + 4), so 10 more
        // bytes are awaited.
        notify.setValue(Arrays.copyOfRange(packet, 0, 20));
        service.gattCallback.onCharacteristicChanged(service.gatt, notify);
        assertFalse("incomplete after the first part", service.connectedReady);
        notify.setValue(Arrays.copyOfRange(packet, 20, 30));
        service.gattCallback.onCharacteristicChanged(service.gatt, notify);
        assertTrue("complete after the last part", service.connectedReady);
        // The last byte, 7, sits at index 29, which shows the second part was appended after the
        // first.
        assertEquals(30, service.summaryBytes.size());
        assertEquals(Byte.valueOf((byte) 7), service.summaryBytes.get(29));

        // The next packet starts afresh: the ready packet moves the sync on.
        service.syncStep = 0;
        // A length byte of 0 makes this 4-byte packet complete on its own (0 + 4).
        notify.setValue(new byte[] {0, 0, 0x21, (byte) 0x80});
        service.gattCallback.onCharacteristicChanged(service.gatt, notify);
        assertEquals(1, service.syncStep);
    }
}
