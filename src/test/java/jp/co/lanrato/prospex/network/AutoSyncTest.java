/*
 * Tests the daily auto-sync built around BluetoothLeService24H21. saveNextSync writes the next
 * sync time into WatchSettings and to disk, deliver hands a broadcast to the receivers the
 * manifest declares, and startedService pops the next started service only if it is this one.
 * Screens, the boot broadcast and AlarmReceiver start the service only while
 * pref_s830_is_last_sync_have_24h_on is set. Once running, the service schedules an alarm ahead of
 * the sync time, and at that time the watch receives only the time, after which the next sync
 * moves a day on.
 */
package jp.co.lanrato.prospex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import app.settings.WatchSettings;
import app.sync.AutoSyncTask;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;
import jp.co.lanrato.prospex.activity.SyncTest;
import jp.co.lanrato.prospex.others.AlarmReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import watch.StandInWatch;

/** J16: the daily auto-sync service, its alarm, the receivers that start it and the time-only sync. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {

    static void saveNextSync(Context context, Calendar when) {
        // Calendar.MONTH counts from 0, so 1 is added; saveSettings puts the time on disk for the
        // service to read.
        WatchSettings s = WatchSettings.getInstance();
        s.syncTimeAuto = true;
        s.nextSyncYear = when.get(Calendar.YEAR);
        s.nextSyncMonth = when.get(Calendar.MONTH) + 1;
        s.nextSyncDay = when.get(Calendar.DAY_OF_MONTH);
        s.nextSyncHour = when.get(Calendar.HOUR_OF_DAY);
        s.nextSyncMinute = when.get(Calendar.MINUTE);
        s.nextSyncSecond = when.get(Calendar.SECOND);
        WatchSettings.saveSettings(context);
    }

    static Intent startedService(Application app) {
        // getNextStartedService removes the intent it returns, so each call looks at the next
        // start, and a start of any other service gives null.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent != null && BluetoothLeService24H21.class.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    /** A time of setting.xml (yyyy/MM/ddTHH:mm:ss) in milliseconds. */
    static long time(String xml, String tag) throws Exception {
        // Takes the text of the first <tag> element; the assertion fails with the whole XML if the
        // tag is missing.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + tag + ">([^<]+)</" + tag + ">").matcher(xml);
        assertTrue(tag + " in " + xml, m.find());
        // Parsed in the default time zone, so the result compares directly with
        // System.currentTimeMillis.
        return new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss", Locale.US).parse(m.group(1)).getTime();
    }

    /**
     * Android's part: hands a broadcast, with its pending result (for goAsync), to the receivers the
     * manifest declares for it; returns how many.
     */
    static int deliver(Application app, Intent intent) {
        // Receivers come from the manifest through the package manager, not from receivers
        // registered at run time.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : receivers) {
            try {
                // Each receiver is built with its no-argument constructor, so it must have one.
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance();
                // A pending result is attached so a receiver that calls goAsync gets an object
                // rather than null.
                receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0));
                receiver.onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                // A receiver that cannot be built fails the test.
                throw new AssertionError(e);
            }
        }
        return receivers.size();
    }

    @Test
    public void screensAndBootStartTheServiceOnlyWhileAutoSyncIsOn() {
        Application app = SyncTest.startApp(0);
        // With the flag unset the settings screen starts no service, and a direct start stops the
        // service by itself.
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertNull("auto sync off: no service", startedService(app));
        ServiceController<BluetoothLeService24H21> off = Robolectric.buildService(BluetoothLeService24H21.class).create().startCommand(0, 1);
        assertTrue("auto sync off stops the service", shadowOf(off.get()).isStoppedBySelf());

        // With the flag set, a screen's onResume starts the service and ACTION_BOOT_COMPLETED
        // reaches exactly one receiver, which starts it too.
        app.getSharedPreferences("app_setting", 0).edit().putBoolean("pref_s830_is_last_sync_have_24h_on", true).commit();
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertNotNull("a screen's onResume starts it", startedService(app));
        assertEquals(1, deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertNotNull("the boot broadcast starts it", startedService(app));
    }

    @Test
    public void theAlarmStartsTheServiceWithoutHoldingTheMainThread() {
        Application app = SyncTest.startApp(0);
        app.getSharedPreferences("app_setting", 0).edit().putBoolean("pref_s830_is_last_sync_have_24h_on", true).commit();
        // Returning within 5 s of wall time shows onReceive passes the work on instead of
        // blocking.
        long before = System.currentTimeMillis();
        assertEquals(1, deliver(app, new Intent(app, AlarmReceiver.class)));
        assertTrue("the receiver returns at once", System.currentTimeMillis() - before < 5000);
        assertNotNull(startedService(app));
    }

    @Test
    public void anInterruptedWaitForTheSyncTimeEndsItsThread() throws Exception {
        Application app = SyncTest.startApp(0);
        // A sync an hour away keeps the task waiting; the interrupt after 500 ms must end that
        // thread within 3 s.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.HOUR_OF_DAY, 1);
        saveNextSync(app, next);
        BluetoothLeService24H21 service = Robolectric.buildService(BluetoothLeService24H21.class).create().get();
        service.currentTime = Calendar.getInstance();
        Thread thread = new Thread(new AutoSyncTask(service, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1,
                next.get(Calendar.DAY_OF_MONTH), next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), next.get(Calendar.SECOND), true, false));
        thread.start();
        Thread.sleep(500);
        thread.interrupt();
        thread.join(3000);
        assertFalse("the interrupted thread ends", thread.isAlive());
    }

    @Test
    public void atTheNextSyncTimeTheWatchGetsTheTimeAndTheTimesMoveOn() throws Exception {
        Application app = SyncTest.startApp(0);
        // The address and the flag are saved as after an earlier sync; true as the last install
        // argument here, where SyncTest passes false.
        StandInWatch watch = StandInWatch.install(app, "S830 TEST", SyncTest.ADDRESS, true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_s830_device_address", SyncTest.ADDRESS).commit();
        app.getSharedPreferences("app_setting", 0).edit().putBoolean("pref_s830_is_last_sync_have_24h_on", true).commit();
        Calendar next = Calendar.getInstance();
        // Sync 132 s ahead: the first alarm must fall before start + 12 s, at least 120 s ahead of
        // the sync time.
        next.add(Calendar.SECOND, 132);
        saveNextSync(app, next);
        WatchSettings.getInstance().settingsLoaded = false;
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        SyncTest.offerService(app);
        long elapsedAtStart = SystemClock.elapsedRealtime();
        long started = System.currentTimeMillis();

        ServiceController<BluetoothLeService24H21> controller = Robolectric.buildService(BluetoothLeService24H21.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SyncTest.await("the alarm", 5, () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertTrue("alarm before the sync time", alarm.getTriggerAtMs() > elapsedAtStart
                && alarm.getTriggerAtMs() < elapsedAtStart + 132_000L - 120_000L);

        // The alarm's saved intent is delivered by hand, since the shadow alarm manager only
        // records it.
        assertEquals("the alarm reaches its receiver", 1, deliver(app, shadowOf(alarm.operation).getSavedIntent()));
        assertNotNull("the alarm starts the service", startedService(app));

        File setting = new File(app.getExternalFilesDir(null), "prospex_data/S830/setting.xml");
        // Done once the time was sent, syncing has ended and the service has released bleService.
        SyncTest.await("the time-only sync", 40, () -> watch.settings.containsKey(0x10)
                && !WatchSettings.isSyncing(app) && controller.get().bleService == null);
        // 0x10 is the only entry, so nothing but the time was sent.
        assertEquals("only the time is sent", 1, watch.settings.size());
        String xml = new String(Files.readAllBytes(setting.toPath()), StandardCharsets.UTF_8);
        long last = time(xml, "last_sync_time");
        assertTrue("last sync is the one just made: " + xml, last >= started - 1000 && last <= System.currentTimeMillis());
        // Compared in whole minutes: next_sync_time is last_sync_time plus 1440 minutes.
        assertEquals("next sync a day later", last / 60_000 + 24 * 60, time(xml, "next_sync_time") / 60_000);
        assertNotNull("runs in the foreground with its notification", shadowOf(controller.get()).getLastForegroundNotification());
        // The following alarm must fall between 23 and 24 hours after the start.
        SyncTest.await("the next alarm", 5, () -> shadowOf(alarms).getScheduledAlarms().stream()
                .anyMatch(a -> a.getTriggerAtMs() > elapsedAtStart + 23 * 3600_000L && a.getTriggerAtMs() < elapsedAtStart + 24 * 3600_000L));
        // The auto-sync leaves watchModel at 0, the S830.
        assertEquals(0, LoadScreenActivity.watchModel);
    }
}
