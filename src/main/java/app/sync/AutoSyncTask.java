/*
 * Finds which of two stored sync schedules comes next and sets a wakeup alarm 125 seconds before
 * it. It then polls on its own thread until 120 seconds before that time, and starts a Bluetooth
 * scan under a wake lock if a preference shows that the last sync had 24h on. It reads and writes
 * the service's shared fields: syncMode, scheduleOffsetSeconds, currentTime, alarmIntent, the
 * pending flags and its handlers. If the chosen time has already passed, it cleans up, sends
 * action_sync_time locally and shuts the service down. Because run blocks in Thread.sleep, it must
 * run on a worker thread.
 */
package app.sync;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import support.compat.ApiHelper;
import app.settings.WatchSettings;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import java.util.Calendar;

import jp.co.lanrato.prospex.network.AbstractBluetoothLE24HService;
import jp.co.lanrato.prospex.others.AlarmReceiver;

public final class AutoSyncTask implements Runnable {
    /**
     * When a flag is false, run zeroes that schedule's time, and the zero is the marker for an
     * absent schedule.
     */
    public final boolean hasPrimarySchedule;
    public final boolean hasSecondarySchedule;
    /**
     * year to second give an initial target, and month is one-based because run subtracts 1 for
     * Calendar.
     */
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    /**
     * Besides holding the shared state, the service is the Context for the alarm, the preferences
     * and the broadcasts.
     */
    public final AbstractBluetoothLE24HService service;

    public AutoSyncTask(
            final AbstractBluetoothLE24HService service,
            final int year,
            final int month,
            final int day,
            final int hour,
            final int minute,
            final int second,
            final boolean hasPrimarySchedule,
            final boolean hasSecondarySchedule
    ) {
        this.service = service;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.hasPrimarySchedule = hasPrimarySchedule;
        this.hasSecondarySchedule = hasSecondarySchedule;
    }

    @Override
    public final void run() {
        Calendar tempScheduledTime = Calendar.getInstance();
        // clear() resets every field, milliseconds included, so the target does not inherit the
        // current time's fraction of a second.
        tempScheduledTime.clear();
        // Calendar months are zero-based, so month 3 becomes 2, which is March.
        tempScheduledTime.set(year, month - 1, day, hour, minute, second);
        // Index 1 is kept as secondarySchedule and index 0 as primarySchedule.
        Calendar secondarySchedule = WatchSettings.getNextSyncTime(service.getApplicationContext(), 1);
        Calendar primarySchedule = WatchSettings.getNextSyncTime(service.getApplicationContext(), 0);
        if (!hasPrimarySchedule) {
            primarySchedule.setTimeInMillis(0);
        }
        if (!hasSecondarySchedule) {
            secondarySchedule.setTimeInMillis(0);
        }
        primarySchedule.get(Calendar.YEAR);
        primarySchedule.get(Calendar.MONTH);
        primarySchedule.get(Calendar.DAY_OF_MONTH);
        primarySchedule.get(Calendar.HOUR_OF_DAY);
        primarySchedule.get(Calendar.MINUTE);
        primarySchedule.get(Calendar.SECOND);
        secondarySchedule.get(Calendar.YEAR);
        secondarySchedule.get(Calendar.MONTH);
        secondarySchedule.get(Calendar.DAY_OF_MONTH);
        secondarySchedule.get(Calendar.HOUR_OF_DAY);
        secondarySchedule.get(Calendar.MINUTE);
        secondarySchedule.get(Calendar.SECOND);
        // syncMode starts at 3, meaning both schedules are set. An absent secondary makes it 2 and
        // an absent primary makes it 1, so when both are absent it ends at 1.
        service.syncMode = 3;
        if (secondarySchedule.getTimeInMillis() == 0) {
            service.syncMode = 2;
        }
        if (primarySchedule.getTimeInMillis() == 0) {
            service.syncMode = 1;
        }
        if (service.syncMode == 3) {
            // Both schedules are set: pick by how far apart they are.
            service.scheduleOffsetSeconds = (primarySchedule.getTimeInMillis() - secondarySchedule.getTimeInMillis()) / 1000;
            // 420 seconds is seven minutes. If the primary is seven or more minutes after the
            // secondary, the mode is 1; if seven or more minutes before, it is 2; nearer than that
            // it stays 3. For example, primary 10:10:00 and secondary 10:00:00 give an offset of
            // 600 and mode 1.
            if (service.scheduleOffsetSeconds >= 420) {
                service.syncMode = 1;
            } else if (service.scheduleOffsetSeconds <= -420) {
                service.syncMode = 2;
            } else {
                service.syncMode = 3;
            }
        }
        long tempSeconds = (tempScheduledTime.getTimeInMillis() - service.currentTime.getTimeInMillis()) / 1000;
        // Mode 1 targets the secondary schedule and mode 2 the primary. Mode 3 takes the secondary
        // when the offset is 0 or more, else the primary, so in each case the earlier of two
        // schedules set within seven minutes wins.
        switch (service.syncMode) {
            case 1:
                tempScheduledTime = secondarySchedule;
                tempSeconds = (tempScheduledTime.getTimeInMillis() - service.currentTime.getTimeInMillis()) / 1000;
                break;
            case 2:
                tempScheduledTime = primarySchedule;
                tempSeconds = (tempScheduledTime.getTimeInMillis() - service.currentTime.getTimeInMillis()) / 1000;
                break;
            case 3:
                if (service.scheduleOffsetSeconds >= 0) {
                    tempScheduledTime = secondarySchedule;
                    tempSeconds = (tempScheduledTime.getTimeInMillis() - service.currentTime.getTimeInMillis()) / 1000;
                    break;
                } else {
                    tempScheduledTime = primarySchedule;
                    tempSeconds = (tempScheduledTime.getTimeInMillis() - service.currentTime.getTimeInMillis()) / 1000;
                    break;
                }
        }
        // A negative count means the target is already past, as happens when both schedules are
        // absent (epoch 0), and it leads to the shutdown branch.
        if (tempSeconds >= 0) {
            // On Android 12 and later, if either the Bluetooth scan or the connect permission is
            // denied, it returns with no alarm, no scan and no shutdown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    (ContextCompat.checkSelfPermission(service.getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED ||
                            ContextCompat.checkSelfPermission(service.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED)) {
                return;
            }
            // Alarm fires 125 seconds before the scheduled time.
            long tempSeconds2 = (1000 * (tempSeconds - (60 * 2 + 5)));
            Intent tempIntent = new Intent(service, AlarmReceiver.class);
            // Adding elapsedRealtime makes a boot-relative trigger, as ELAPSED_REALTIME_WAKEUP
            // needs. A target 600 s away gives (600 - 125) * 1000 = 475000 ms from now.
            tempSeconds2 += SystemClock.elapsedRealtime();
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code, so
            // only the newest alarm intent stays live.
            service.alarmIntent = PendingIntent.getBroadcast(
                    service,
                    111222333,
                    tempIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            if (tempSeconds2 <= SystemClock.elapsedRealtime()) {
                // Under 125 seconds away the alarm would lie in the past: none is set, the poll
                // below reaches the time.
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later the exact path is used only when exact alarms are
                // allowed; otherwise the inexact helper is used.
                if (service.alarmManager.canScheduleExactAlarms()) {
                    ApiHelper.setExactAlarm(service.alarmManager, tempSeconds2, service.alarmIntent);
                } else {
                    ApiHelper.setInexactAlarm(service.alarmManager, tempSeconds2, service.alarmIntent);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and 12L use a plain set, which the system may defer, while older
                // versions use setExact.
                service.alarmManager.set(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        tempSeconds2,
                        service.alarmIntent);
            } else {
                service.alarmManager.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        tempSeconds2,
                        service.alarmIntent);
            }
            // Polls once a second until 120 seconds before the target, leaving early if this
            // thread has been marked cancelled or is interrupted.
            while (tempSeconds > 0) {
                // When this thread's id matches previousThreadId, the task sets its interrupt flag
                // and ends without scanning.
                if (Thread.currentThread().getId() == AbstractBluetoothLE24HService.previousThreadId) {
                    Thread.currentThread().interrupt();
                    return;
                }
                try {
                    Thread.sleep(1000);
                    service.currentTime.clear();
                    service.currentTime = Calendar.getInstance();
                    // Subtracting 120 ends the loop two minutes before the target, five seconds
                    // after the alarm time. A target 600 s away runs roughly 480 one-second
                    // iterations.
                    tempSeconds = (tempScheduledTime.getTimeInMillis() - service.currentTime.getTimeInMillis()) / 1000 - (60 * 2);
                    service.currentTime.get(Calendar.YEAR);
                    service.currentTime.get(Calendar.MONTH);
                    service.currentTime.get(Calendar.DAY_OF_MONTH);
                    service.currentTime.get(Calendar.HOUR_OF_DAY);
                    service.currentTime.get(Calendar.MINUTE);
                    service.currentTime.get(Calendar.SECOND);
                } catch (InterruptedException localInterruptedException) {
                    // An interrupted thread ends here, as a cancelled one does above.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            SharedPreferences tempPreferences = service.getSharedPreferences(
                    "app_setting", Context.MODE_PRIVATE);
            boolean tempReadS830Setting = tempPreferences.getBoolean("pref_s830_is_last_sync_have_24h_on", false);
            boolean tempReadS810Setting = tempPreferences.getBoolean("pref_s810_is_last_sync_have_24h_on", false);
            // A scan starts only when either model's last sync had 24h on and settingsLoaded is
            // false; otherwise the task ends here with nothing more done.
            if ((tempReadS830Setting || tempReadS810Setting) && !WatchSettings.getInstance().settingsLoaded) {
                WatchSettings.getInstance().setSyncing(service.getApplicationContext(), true);
                WatchSettings.getInstance().isSyncing(service.getApplicationContext());
                // Exactly one of pendingSync and hasSyncPending is set true, and which one depends
                // on which schedule was chosen above.
                if (service.syncMode == 1) {
                    service.pendingSync = true;
                    service.hasSyncPending = false;
                } else if (service.syncMode == 2) {
                    service.pendingSync = false;
                    service.hasSyncPending = true;
                } else if (service.scheduleOffsetSeconds >= 0) {
                    service.pendingSync = true;
                    service.hasSyncPending = false;
                    // When the schedules are close and the primary is not earlier, s810 auto sync
                    // is disabled after 420000 ms (seven minutes) and s830 is enabled after the
                    // offset, so an offset of 300 gives 300000 ms.
                    service.reconnectHandler.postDelayed(new AutoSyncBroadcaster(this, 0),
                            420000L);
                    service.timeoutHandler.postDelayed(new AutoSyncBroadcaster(this, 1),
                            service.scheduleOffsetSeconds * 1000);
                } else {
                    service.pendingSync = false;
                    service.hasSyncPending = true;
                    service.retryHandler.postDelayed(new AutoSyncBroadcaster(this, 2),
                            420000L);
                    // The offset is negative here, so multiplying by -1000 keeps the delay
                    // positive: an offset of -300 gives 300000 ms before s810 is enabled.
                    service.delayHandler.postDelayed(new AutoSyncBroadcaster(this, 3),
                            service.scheduleOffsetSeconds * -1000);
                }
                // The wake lock is taken before startScan(true), so the device stays awake as the
                // scan begins.
                service.wakeLock.acquire();
                service.startScan(true);
            }
        } else {
            // This branch is reached when the target time has already passed.
            service.cleanUp();
            LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("action_sync_time"));
            service.shutdown();
        }
    }
}
