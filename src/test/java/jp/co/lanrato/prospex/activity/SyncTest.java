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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;
import android.widget.TextView;
import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.RecordData;
import app.settings.WatchSettings;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.network.BluetoothLeService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import watch.StandInWatch;

/** J14 + J15: the sync button scans for the stand-in watch, pairs with it and syncs settings, records and plans. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static final String ADDRESS = "00:11:22:33:44:55";

    /** The app started as its users start it (splash to home) for a watch model, with Bluetooth and a location fix. */
    static Application startApp(int model) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_setting", 0).edit().putInt("last_watch_model", model).commit();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.36);
        fix.setLongitude(138.73);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        Host.installPlayServices();
        LoadScreenActivity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.grantPermissions(splash);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("splash loaded the plan slots", 7, ClimbPlanFiles.getPlans().size());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        return app;
    }

    /** Android's part in binding: the app's BluetoothLeService answers bindService. */
    static BluetoothLeService offerService(Application app) {
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent()));
        return service;
    }

    /** Idles the main looper while the app's worker threads run, until the condition holds (or fails after seconds). */
    static void await(String what, int seconds, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the settings screen: the sync button, the start button of its dialog, on to the scan screen. */
    static ScanBLE21Activity pressSync(SettingActivity settings) {
        settings.findViewById(R.id.layout_sync).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_centos_data_AppProspexCtasSSBC_C5I1).performClick();
        return Host.follow(settings, ScanBLE21Activity.class).get();
    }

    static String status(ScanBLE21Activity scan) {
        return ((TextView) scan.findViewById(R.id.dialog_text)).getText().toString();
    }

    @Test
    public void syncButtonPairsWithTheS830AndExchangesSettingsRecordsAndPlans() throws Exception {
        Application app = startApp(0);
        StandInWatch watch = StandInWatch.install(app, "S830 TEST", ADDRESS, false);
        watch.addRecord(StandInWatch.summary(2026, 5, 3, 7, 30, 0, 3600), (short) 1200, (short) 1250, (short) 1310);
        WatchSettings.getInstance().alarm1Active = true;
        WatchSettings.getInstance().alarm1Hour = 6;
        WatchSettings.getInstance().alarm1Minute = 45;
        WatchSettings.getInstance().userWeight = 70.0;
        PlanData plan = (PlanData) ClimbPlanFiles.getPlans().get(0);
        plan.deleted = false;
        plan.title = "Test summit";
        plan.serialYear = 2026;
        offerService(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ScanBLE21Activity scan = pressSync(settings);
        await("the sync to end", 45, () -> status(scan).equals(scan.getString(R.string.sync_complete))
                || status(scan).contains(scan.getString(R.string.sync_failed)));
        assertEquals(scan.getString(R.string.sync_complete), status(scan));

        assertEquals(ADDRESS, PreferenceManager.getDefaultSharedPreferences(app).getString("pref_s830_device_address", ""));
        byte[] alarms = watch.settings.get(0x19);
        assertNotNull("alarms sent", alarms);
        assertEquals(1, alarms[4]);
        assertEquals(45, alarms[5]);
        assertEquals(6, alarms[6]);
        byte[] body = watch.settings.get(0x17);
        assertEquals(700, (body[4] & 0xFF) | body[5] << 8);
        assertTrue(watch.settings.containsKey(0x10) && watch.settings.containsKey(0x15) && watch.settings.containsKey(0x13));
        assertEquals(1, watch.worldTimeRequests);

        assertEquals(7, watch.plans.size());
        assertEquals(2026, (watch.plans.get(1)[5] & 0xFF) | (watch.plans.get(1)[6] & 0xFF) << 8);
        File data = new File(app.getExternalFilesDir(null), "prospex_data/S830");
        assertTrue(new File(data, "last_synced_climb_plan/climb_plan_0/plan.xml").isFile());

        File record = new File(data, "climb_data/20260503083000/record.xml");
        assertTrue("record stored: " + java.util.Arrays.toString(new File(data, "climb_data").list()), record.isFile());
        a_2.m(app);
        List<RecordData> records = a_2.l();
        assertEquals(1, records.size());
        assertEquals(2026, records.get(0).year);
        assertEquals(3, records.get(0).values.size());
        assertTrue(new File(data, "setting.xml").isFile());
    }
}
