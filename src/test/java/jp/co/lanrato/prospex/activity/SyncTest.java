/*
 * Drives the app's sync path end to end under Robolectric. startApp puts the app in its
 * post-splash state for one watch model, offerService makes bindService reach a real
 * BluetoothLeService, and pressSync goes from the settings screen through the start dialog to a
 * resumed scan screen that has a GPS location. await and awaitEnd then drain the main looper while
 * the sync's worker threads talk to the StandInWatch. Each test reads back what the watch received
 * (settings payloads keyed by number, plan payloads, world-time requests) and what the app stored
 * on disk and in preferences. AutoSyncTest reuses startApp, offerService, await and ADDRESS, so
 * changes here reach it too.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.widget.TextView;
import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.RecordData;
import app.settings.WatchSettings;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import jp.co.lanrato.prospex.network.BluetoothLeService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import watch.StandInWatch;

/** J14 + J15: the sync button scans for the stand-in watch, pairs with it and syncs settings, records and plans. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Address the StandInWatch advertises; after pairing it must sit under the model's preference
     * key, and AutoSyncTest saves it as an already paired device.
     */
    public static final String ADDRESS = "00:11:22:33:44:55";

    /** The app as the splash leaves it (data folders, plans, settings, records loaded) for a watch model, with BLE and its permissions. */
    public static Application startApp(int model) {
        // Model 0 is the S830 and model 1 the S810, as the tests below pass them and check the
        // pref_s830 and pref_s810 keys.
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so last_watch_model is stored before anything below reads
        // it.
        app.getSharedPreferences("app_setting", 0).edit().putInt("last_watch_model", model).commit();
        // Granting scan, connect, location and notification permissions up front lets permission
        // checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // Declares BLE support; aPhoneWithoutBleClosesTheScanScreenBeforeSettingItUp turns it off
        // again to reach the other branch.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        // watchModel is set before the plan, settings and record loaders; TopScreenActivityTest
        // shows loadSettings returning each model's own values once watchModel changes.
        RecordFolders.folders(app);
        LoadScreenActivity.watchModel = model;
        ClimbPlanFiles.loadClimbPlans(app);
        ClimbPlanFiles.loadLastSyncedPlans(app);
        WatchSettings.loadSettings(app);
        AppHelpers.loadRecords(app);
        WatchSettings.getInstance().isS810 = model == 1; // as the home screen's model buttons do
        return app;
    }

    /** Android's part in binding: the app's BluetoothLeService answers bindService. */
    public static BluetoothLeService offerService(Application app) {
        // A real service instance whose binder is registered for the app's BluetoothLeService
        // component, so bindService hands the app this same object and tests can inspect its
        // fields afterwards.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent()));
        return service;
    }

    /** Idles the main looper while the app's worker threads run, until the condition holds (or fails after seconds). */
    public static void await(String what, int seconds, BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline, because the workers run on real threads; seconds * 1000L is
        // computed as a long.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // Checked before every idle, so a condition that never holds fails with its label
            // instead of hanging.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Runs the UI work the worker threads have posted, then sleeps 20 ms so they can make
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle once the condition holds, so anything posted just before it turned true
        // has run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the settings screen: the sync button, the start button of its dialog, on to the scan screen. */
    static ScanBLE21Activity pressSync(SettingActivity settings) {
        // layout_sync opens the start dialog; tapping the dialog's start view is what starts
        // ScanBLE21Activity.
        settings.findViewById(R.id.layout_sync).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_centos_data_AppProspexCtasSSBC_C5I1).performClick();
        // The started intent is replayed into a new controller, so the scan screen gets exactly
        // the extras the settings screen sent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ScanBLE21Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ScanBLE21Activity> controller = Robolectric.buildActivity(ScanBLE21Activity.class, intent).create();
        // The phone's position fix, as its location service would give it to this screen.
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // The provider and last known location are set after create but before start and resume,
        // so they are in place when the screen starts and resumes.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These values come back in the time payload as 3525 and 13875, hundredths of a degree.
        fix.setLatitude(35.25);
        fix.setLongitude(138.75);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // postCreate(null) means no saved instance state.
        return controller.start().postCreate(null).resume().visible().get();
    }

    static String status(ScanBLE21Activity scan) {
        // dialog_text is the scan screen's status line; awaitEnd and the timeout test read
        // progress from it.
        return ((TextView) scan.findViewById(R.id.dialog_text)).getText().toString();
    }

    /** Waits until the scan screen says that the sync has ended, well or not, and returns what it says. */
    static String awaitEnd(ScanBLE21Activity scan) throws InterruptedException {
        // Waits up to 45 s for either ending; failure is matched with contains, so extra text
        // around sync_failed still counts.
        await("the sync to end", 45, () -> status(scan).equals(scan.getString(R.string.sync_complete))
                || status(scan).contains(scan.getString(R.string.sync_failed)));
        return status(scan);
    }

    @Test
    public void syncButtonPairsWithTheS830AndExchangesSettingsRecordsAndPlans() throws Exception {
        Application app = startApp(0);
        StandInWatch watch = StandInWatch.install(app, "S830 TEST", ADDRESS, false);
        // One record with three values; its folder below ends 083000, 3600 after the summary's
        // 7:30:00, and reloading later finds the three values.
        watch.addRecord(StandInWatch.summary(2026, 5, 3, 7, 30, 0, 3600), (short) 1200, (short) 1250, (short) 1310);
        // These settings are read back from the bytes the watch receives after the sync.
        WatchSettings.getInstance().alarm1Active = true;
        WatchSettings.getInstance().alarm1Hour = 6;
        WatchSettings.getInstance().alarm1Minute = 45;
        WatchSettings.getInstance().userWeight = 70.0;
        WatchSettings.getInstance().altitudeUnit = 1;
        WatchSettings.getInstance().timeFormat = 1;
        WatchSettings.getInstance().sunriseSunsetEnabled = true;
        // The first stored plan is made live with a title and serial year; that year turns up in
        // bytes 5 and 6 of watch.plans.get(1).
        PlanData plan = (PlanData) ClimbPlanFiles.getPlans().get(0);
        plan.deleted = false;
        plan.title = "Test summit";
        plan.serialYear = 2026;
        // Registered before the settings screen is built, so that screen's binding finds the
        // service.
        offerService(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ScanBLE21Activity scan = pressSync(settings);
        // Holds only when the sync runs to its end without an error.
        assertEquals(scan.getString(R.string.sync_complete), awaitEnd(scan));

        // Pairing stores the watch address under the S830 key.
        assertEquals(ADDRESS, PreferenceManager.getDefaultSharedPreferences(app).getString("pref_s830_device_address", ""));
        // watch.settings holds the payload the watch took for each number; bytes 4 to 6 here are
        // the on flag, minute and hour set above: 1, 45, 6.
        byte[] alarms = watch.settings.get(0x19);
        assertNotNull("alarms sent", alarms);
        assertEquals(1, alarms[4]);
        assertEquals(45, alarms[5]);
        assertEquals(6, alarms[6]);
        byte[] body = watch.settings.get(0x17);
        // Weight in tenths, low byte first: 70.0 gives 700 = 0x02BC, so body[4] is 0xBC and
        // body[5] is 2.
        assertEquals(700, (body[4] & 0xFF) | body[5] << 8);
        byte[] time = watch.settings.get(0x10);
        // Year in bytes 10 and 11, low byte first, taken from the phone's clock.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), (time[10] & 0xFF) | (time[11] & 0xFF) << 8);
        // Signed 16-bit values in hundredths of a degree from the location given in pressSync:
        // 35.25 gives 3525 and 138.75 gives 13875.
        assertEquals("latitude x100", 3525, (short) ((time[12] & 0xFF) | time[13] << 8));
        assertEquals("longitude x100", 13875, (short) ((time[14] & 0xFF) | time[15] << 8));
        assertEquals("sunrise on", 1, time[28]);
        // These expected 1s follow the altitudeUnit and timeFormat values of 1 set above.
        assertEquals(1, watch.settings.get(0x15)[5]);
        assertEquals(1, watch.settings.get(0x13)[4]);
        // The S830 sync asks the watch for world time once; the S810 test expects no such request.
        assertEquals(1, watch.worldTimeRequests);

        // Seven plan payloads reach the watch; bytes 5 and 6 of the second carry the serial year,
        // low byte first.
        assertEquals(7, watch.plans.size());
        assertEquals(2026, (watch.plans.get(1)[5] & 0xFF) | (watch.plans.get(1)[6] & 0xFF) << 8);
        // Bytes 38 and 39 are both 0 for an incomplete plan.
        assertEquals("an incomplete plan goes out without flags", 0, watch.plans.get(1)[38] | watch.plans.get(1)[39]);
        // After the sync the latest dialog lists the invalid plans: one entry, and the scan
        // screen's texts name Plan.01.
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertTrue(invalid instanceof AlertDialog && invalid.isShowing());
        android.widget.ListView list = invalid.findViewById(R.id.invalidPlanList);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Host.texts(scan).toString().contains("Plan.01"));
        // Synced plans are kept on disk in the model's folder under last_synced_climb_plan.
        File data = new File(app.getExternalFilesDir(null), "prospex_data/S830");
        assertTrue(new File(data, "last_synced_climb_plan/climb_plan_0/plan.xml").isFile());

        File record = new File(data, "climb_data/20260503083000/record.xml");
        assertTrue("record stored: " + java.util.Arrays.toString(new File(data, "climb_data").list()), record.isFile());
        // Reloading from disk shows the stored record file reads back as one record with the three
        // values added to the watch.
        AppHelpers.loadRecords(app);
        List<RecordData> records = AppHelpers.getRecords();
        assertEquals(1, records.size());
        assertEquals(2026, records.get(0).year);
        assertEquals(3, records.get(0).values.size());
        assertTrue(new File(data, "setting.xml").isFile());

        // button_title ends the scan screen; its result is handed to the settings screen with
        // receiveResult, which then shows the record-added notice and a sync time.
        scan.findViewById(R.id.button_title).performClick();
        assertTrue(scan.isFinishing());
        shadowOf(settings).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.txt_record_added).getVisibility());
        assertTrue(((TextView) settings.findViewById(R.id.txt_sync_time2)).getText().toString().startsWith(settings.getString(R.string.sync_time)));
    }

    @Test
    public void anS810SyncSendsItsSettingsAndStoresItsRecordWithoutPlans() throws Exception {
        // With model 1 the alarm, time and two other settings go out but not 0x17, world time is
        // not requested and no plans are sent; the record folder ends 091000, 600 after the
        // summary's 9:00:00.
        Application app = startApp(1);
        StandInWatch watch = StandInWatch.install(app, "S810 TEST", ADDRESS, false);
        watch.addRecord(StandInWatch.summary(2026, 4, 1, 9, 0, 0, 600));
        offerService(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ScanBLE21Activity scan = pressSync(settings);
        assertEquals(scan.getString(R.string.sync_complete), awaitEnd(scan));
        assertEquals(ADDRESS, PreferenceManager.getDefaultSharedPreferences(app).getString("pref_s810_device_address", ""));
        assertTrue(watch.settings.keySet().containsAll(java.util.Arrays.asList(0x10, 0x13, 0x15, 0x19)));
        assertFalse("no body settings for the S810", watch.settings.containsKey(0x17));
        assertEquals(0, watch.worldTimeRequests);
        assertTrue("no plans for the S810", watch.plans.isEmpty());
        assertTrue(new File(app.getExternalFilesDir(null), "prospex_data/S810/climb_data/20260401091000/record.xml").isFile());
        assertTrue(new File(app.getExternalFilesDir(null), "prospex_data/S810/setting.xml").isFile());
    }

    @Test
    public void anErrorAnswerFromTheWatchIsReportedToTheUser() throws Exception {
        // failOn(0x19) makes the watch refuse the alarm payload; the sync stops there, so 0x15 is
        // never sent and no record is stored.
        Application app = startApp(0);
        StandInWatch watch = StandInWatch.install(app, "S830 TEST", ADDRESS, false);
        watch.addRecord(StandInWatch.summary(2026, 5, 3, 7, 30, 0, 3600));
        watch.failOn(0x19);
        BluetoothLeService service = offerService(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ScanBLE21Activity scan = pressSync(settings);
        assertTrue(awaitEnd(scan).contains(scan.getString(R.string.sync_failed)));
        assertFalse("alarms not taken", watch.settings.containsKey(0x19));
        assertFalse("no further commands", watch.settings.containsKey(0x15));
        assertEquals(0, new File(app.getExternalFilesDir(null), "prospex_data/S830/climb_data").list().length);
        // The preference is checked only after the worker thread has stopped, so a late write
        // cannot land after the assertion.
        await("the sync worker to stop", 10, () -> !service.workerThread.isAlive());
        assertFalse("the unsent auto-sync setting is not recorded as synced",
                app.getSharedPreferences("app_setting", 0).contains("pref_s830_is_last_sync_have_24h_on"));
        scan.findViewById(R.id.button_title).performClick();
        // A failed sync leaves RESULT_CANCELED as the result for the settings screen.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    @Test
    public void aPhoneWithoutBleClosesTheScanScreenBeforeSettingItUp() {
        // Without BLE the screen finishes during create and registers no stateReceiver; destroy()
        // must still run without throwing.
        Application app = startApp(0);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", false);
        ActivityController<ScanBLE21Activity> controller = Robolectric.buildActivity(ScanBLE21Activity.class).create();
        assertTrue(controller.get().isFinishing());
        assertTrue("no receiver registered", shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver == controller.get().stateReceiver));
        controller.destroy();
    }

    @Test
    public void aScanScreenResumedAgainHearsEachBroadcastOnce() {
        // Pausing and resuming must leave gattReceiver registered exactly once, so each broadcast
        // reaches it once.
        Application app = startApp(0);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        ActivityController<ScanBLE21Activity> controller = Robolectric.buildActivity(ScanBLE21Activity.class).setup();
        controller.pause().resume();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver == controller.get().gattReceiver).count());
        controller.pause().stop().destroy();
    }

    @Test
    public void aWriteLeftUnacknowledgedOrCutOffByATeardownEndsTheSendingThread() throws Exception {
        // sendCommand waits for write acknowledgements, and every write here is refused; the test
        // checks both ways out of that wait: an interrupt, and a teardown racing with
        // writeComplete.
        Application app = startApp(0);
        BluetoothLeService service = offerService(app);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // A GATT link carrying the watch service and its write characteristic, so sendCommand has
        // a characteristic to write to.
        BluetoothGatt gatt = manager.getAdapter().getRemoteDevice(ADDRESS).connectGatt(app, false, new BluetoothGattCallback() { });
        BluetoothGattService watchService = new BluetoothGattService(BluetoothLeService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        watchService.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(watchService);
        gatt.discoverServices();
        shadowOf(gatt).setWriteCharacteristicResult(1); // every write refused: no write callback comes
        // The link is put into the service directly rather than through a scan and connect.
        service.gatt = gatt;
        service.connectionState = 1;
        AtomicReference<Throwable> crash = new AtomicReference<>();

        Thread interrupted = new Thread(() -> service.sendCommand(new byte[45]));
        interrupted.start();
        // 100 ms lets the thread reach its wait before the interrupt arrives.
        Thread.sleep(100);
        interrupted.interrupt(); // as sendAndDisconnect and onUnbind do
        interrupted.join(2000);
        assertFalse("an interrupt ends the wait", interrupted.isAlive());

        Thread cutOff = new Thread(() -> service.sendCommand(new byte[45]));
        // Records any exception the thread dies of; the test requires none.
        cutOff.setUncaughtExceptionHandler((t, e) -> crash.set(e));
        cutOff.start();
        Thread.sleep(100);
        service.disconnectGatt(); // another thread closes the link ...
        service.writeComplete = true; // ... as the first chunk's acknowledgement comes in
        // Up to 15 s: the wait must end by itself, since no further acknowledgement comes.
        cutOff.join(15000);
        assertFalse("an unacknowledged write ends the wait", cutOff.isAlive());
        assertEquals(null, crash.get());
    }

    @Test
    public void aScanThatFindsNoWatchEndsAfterItsTimeoutAndSaysSo() throws Exception {
        // The adapter is on but nothing advertises and no service is offered, so the scan runs to
        // its timeout and saves no address.
        Application app = startApp(0);
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ScanBLE21Activity scan = pressSync(settings);
        // Main-looper time moves on without real waiting; still searching at 29 s and stopped at
        // 31 s puts the timeout between them.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(scan.getString(R.string.scan_searching), status(scan));
        assertTrue(scan.scanning);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(scan.scanning);
        assertTrue(status(scan).contains(scan.getString(R.string.sync_failed)));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_s830_device_address", ""));
    }
}
