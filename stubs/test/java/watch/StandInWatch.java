/*
 * STAND-IN for the climbing watch itself (an S830 or S810 BLE device), used by the tests and the
 * start example only; it is not the watch's firmware. It sits on Robolectric's Bluetooth shadows:
 * it advertises as "S830 ..." or "S810 ..." to the platform's LE scanner, accepts the GATT
 * connection the app opens, takes the app's writes on the write characteristic, reassembles each
 * command ([L, 0, code, 0x80, L payload bytes]) and answers on the notify characteristic the way
 * the app's protocol code expects (GattCallbackHandler / GattSyncTask):
 * - the ready packet 00 00 21 80 once notifications are enabled;
 * - one acknowledgement 01 00 code 80 01 for each settings or plan command;
 * - the requests whose bytes the app keeps blank (world time, record range, record summary,
 *   samples, record detail) arrive as one empty write each and are answered by their place in the
 *   sequence: the range 02 00 00 80 last lastSynced, then per record its summary, its samples
 *   (S830; further batches on 0x45) and a detail acknowledgement;
 * - an error answer (0xFF in byte 2) for a command code set with failOn.
 * It holds the records it hands over and keeps what it receives (settings by command code, plans
 * by slot, the size of each write) so a test can read them back.
 */
package watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

public final class StandInWatch {
    public static final UUID SERVICE = UUID.fromString("dec879e0-f914-11e4-9ac1-0002a5d5c51b");
    public static final UUID WRITE = UUID.fromString("0e653260-f915-11e4-96c7-0002a5d5c51b");
    public static final UUID NOTIFY = UUID.fromString("21a2bbe0-f915-11e4-a9fc-0002a5d5c51b");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** One record the watch holds: the summary payload (after the 4-byte header) and samples. */
    public static final class Record {
        public final byte[] summary;
        public final short[] samples;

        Record(byte[] summary, short[] samples) {
            this.summary = summary;
            this.samples = samples;
        }
    }

    private enum Expect { SETTINGS, RANGE, SUMMARY, SAMPLES, DETAIL }

    public final String name;
    public final String address;
    /** 0 = S830, 1 = S810/S811 (by name prefix, as the app tells them). */
    public final int model;
    public final BluetoothDevice device;
    public final List<Record> records = Collections.synchronizedList(new ArrayList<>());
    /** Number of the last record the app has fetched (the range reply's byte 5). */
    public volatile int lastSynced;
    /** The length of every write on the write characteristic, in order. */
    public final List<Integer> writeSizes = Collections.synchronizedList(new ArrayList<>());
    /** The last command received for each command code (0x10 time, 0x13, 0x15, 0x17, 0x19 ...). */
    public final Map<Integer, byte[]> settings = Collections.synchronizedMap(new TreeMap<>());
    /** The plans received (0x40), by slot number 1..7. */
    public final Map<Integer, byte[]> plans = Collections.synchronizedMap(new TreeMap<>());
    /** Empty writes answered as the world-time command (S830, after 0x17). */
    public volatile int worldTimeRequests;
    /** Number of GATT connections the app opened. */
    public volatile int connections;

    private volatile int failCode = -1;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private Expect expect = Expect.SETTINGS;
    private int cursor;
    private BluetoothGattCharacteristic notifyChar;

    private StandInWatch(String name, String address, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.device = device;
        this.model = name.toUpperCase().startsWith("S830") ? 0 : 1;
    }

    /**
     * Puts the watch in range: Bluetooth on, the device known to the adapter under this name, one
     * scan result for the LE scanner (with the service UUID, for filtered scans), optionally in the
     * bond list, and every GATT connection to it answered by this watch.
     */
    public static StandInWatch install(Context context, String name, String address, boolean bonded) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        StandInWatch watch = new StandInWatch(name, address, device);
        if (bonded) {
            HashSet<BluetoothDevice> set = new HashSet<>(adapter.getBondedDevices());
            set.add(device);
            shadowOf(adapter).setBondedDevices(set);
        }
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, watch.scanRecord(), -50, 0L));
        shadowOf(device).setGattConnectionInterceptor(watch::accept);
        return watch;
    }

    /** Adds a record to hand over: the summary payload (at least 56 bytes) and its samples. */
    public Record addRecord(byte[] summary, short... samples) {
        Record record = new Record(summary.clone(), samples.clone());
        records.add(record);
        return record;
    }

    /**
     * A summary payload laid out as the app's record parser reads it (offsets after the header):
     * start time at 0..6, end time at 9..15, total time (s) at 44..47; everything else 0.
     */
    public static byte[] summary(int year, int month, int day, int hour, int minute, int second, int totalSeconds) {
        byte[] p = new byte[56];
        p[0] = (byte) year;
        p[1] = (byte) (year >> 8);
        p[2] = (byte) month;
        p[3] = (byte) day;
        p[4] = (byte) hour;
        p[5] = (byte) minute;
        p[6] = (byte) second;
        int end = hour * 3600 + minute * 60 + second + totalSeconds;
        p[9] = (byte) (end % 60);
        p[10] = (byte) (end / 60 % 60);
        p[11] = (byte) (end / 3600 % 24);
        p[12] = (byte) day;
        p[13] = (byte) month;
        p[14] = (byte) year;
        p[15] = (byte) (year >> 8);
        p[44] = (byte) totalSeconds;
        p[45] = (byte) (totalSeconds >> 8);
        p[46] = (byte) (totalSeconds >> 16);
        p[47] = (byte) (totalSeconds >> 24);
        return p;
    }

    /** The next command with this code is answered with an error (0xFF in byte 2). */
    public void failOn(int code) {
        failCode = code;
    }

    private ScanRecord scanRecord() {
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) advertisement());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Standard BLE advertising data: flags, the 128-bit service UUID, the complete local name. */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        long lsb = SERVICE.getLeastSignificantBits();
        long msb = SERVICE.getMostSignificantBits();
        for (int i = 0; i < 8; i++) {
            out.write((int) (lsb >> (8 * i)));
        }
        for (int i = 0; i < 8; i++) {
            out.write((int) (msb >> (8 * i)));
        }
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        return out.toByteArray();
    }

    /** A new GATT connection: publish the service and answer through a wrapping callback. */
    private void accept(BluetoothGatt gatt) {
        connections++;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        notifyChar = notify;
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(app));
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
    }

    /** Sends one packet to the app as notifications of at most 20 bytes. */
    private void send(BluetoothGatt gatt, BluetoothGattCallback app, byte[] packet) {
        for (int off = 0; off < packet.length; off += 20) {
            byte[] frag = new byte[Math.min(20, packet.length - off)];
            System.arraycopy(packet, off, frag, 0, frag.length);
            notifyChar.setValue(frag);
            app.onCharacteristicChanged(gatt, notifyChar);
        }
    }

    private static byte[] packet(int code, byte[] payload) {
        byte[] p = new byte[payload.length + 4];
        p[0] = (byte) payload.length;
        p[2] = (byte) code;
        p[3] = (byte) 0x80;
        System.arraycopy(payload, 0, p, 4, payload.length);
        return p;
    }

    private static byte[] ack(int code) {
        return packet(code, new byte[] {1});
    }

    /** The samples reply: count (LE) then that many int16 LE samples, at most 100 from start. */
    private byte[] samples(int code, Record record, int start) {
        int count = Math.max(0, Math.min(100, record.samples.length - start));
        byte[] payload = new byte[2 + 2 * count];
        payload[0] = (byte) count;
        payload[1] = (byte) (count >> 8);
        for (int i = 0; i < count; i++) {
            payload[2 + 2 * i] = (byte) record.samples[start + i];
            payload[3 + 2 * i] = (byte) (record.samples[start + i] >> 8);
        }
        return packet(code, payload);
    }

    private Record current() {
        return records.get((cursor - 1 + records.size()) % records.size());
    }

    /** The answer to one whole command, or null for none. */
    private synchronized byte[] answer(byte[] cmd) {
        if (cmd.length == 0) {
            switch (expect) {
                case SETTINGS:
                    worldTimeRequests++;
                    return ack(0);
                case RANGE: {
                    int last = records.size();
                    cursor = lastSynced;
                    expect = Expect.SUMMARY;
                    return packet(0, new byte[] {(byte) last, (byte) lastSynced});
                }
                case SUMMARY: {
                    cursor = cursor % Math.max(1, records.size()) + 1;
                    expect = model == 0 ? Expect.SAMPLES : Expect.DETAIL;
                    return packet(0, current().summary);
                }
                case SAMPLES:
                    expect = Expect.DETAIL;
                    return samples(0, current(), 0);
                default:
                    lastSynced = Math.max(lastSynced, cursor);
                    expect = Expect.SUMMARY;
                    return ack(0);
            }
        }
        int code = cmd[2] & 0xFF;
        if (code == failCode) {
            failCode = -1;
            return packet(0xFF, new byte[] {0});
        }
        if (code == 0x45) {
            int start = (cmd[5] & 0xFF) | (cmd[6] & 0xFF) << 8;
            return samples(code, current(), start);
        }
        if (code == 0x40) {
            plans.put(cmd[4] & 0xFF, cmd);
        } else {
            settings.put(code, cmd);
        }
        if (code == 0x13) {
            expect = Expect.RANGE;
        }
        return ack(code);
    }

    /** The app's GATT callback seen through the watch: writes are taken before they complete. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (StandInWatch.this) {
                expect = Expect.SETTINGS;
                pending.reset();
            }
            app.onDescriptorWrite(gatt, descriptor, status);
            // The ready packet comes a little later, after the app starts waiting for it.
            Thread ready = new Thread(() -> {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    return;
                }
                send(gatt, app, new byte[] {0, 0, 0x21, (byte) 0x80});
            });
            ready.setDaemon(true);
            ready.start();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] chunk = characteristic.getValue();
            writeSizes.add(chunk == null ? 0 : chunk.length);
            byte[] reply = null;
            if (chunk == null || chunk.length == 0) {
                reply = answer(new byte[0]);
            } else {
                byte[] whole = null;
                synchronized (StandInWatch.this) {
                    pending.write(chunk, 0, chunk.length);
                    byte[] buf = pending.toByteArray();
                    if (buf.length >= (buf[0] & 0xFF) + 4) {
                        whole = buf;
                        pending.reset();
                    }
                }
                if (whole != null) {
                    reply = answer(whole);
                }
            }
            if (reply != null) {
                send(gatt, app, reply);
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }
    }
}
