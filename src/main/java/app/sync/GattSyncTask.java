/*
 * Synchronises a watch over Bluetooth LE on a worker thread. Mode 0 marks a connect as pending
 * under the service's connectLock and opens the GATT connection. Any other mode polls until the
 * service's connectionState reads 1, turns on notifications, then writes the time and the watch
 * settings. It then advances service.syncStep through 2 to 5 to pull stored records into the
 * shared record list and save them, and on model 0 sends every climb plan and keeps last-synced
 * copies. The two sides coordinate only through the service's shared fields, which this loop sets
 * and polls. Failures found here broadcast ACTION_GATT_DISCONNECTED and a finished sync broadcasts
 * ACTION_GATT_DATA_COMPLETE; an interrupt, or a connectionState other than 1 after a command
 * group, ends the run without a broadcast from this class.
 */
package app.sync;

import app.settings.PlanData;
import app.settings.WatchDataComparator;
import app.settings.RecordData;
import app.settings.WatchSettings;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import jp.co.lanrato.prospex.others.AppHelpers;

import app.climb.ClimbPlanFiles;

import tables.TimeZoneOffsets;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.TimeZone;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.network.BluetoothLeService;
import util.PlanUtils;

/**
 * Background task of BluetoothLeService: mode 0 opens the GATT connection,
 * any other mode runs the full sync with the watch.
 */
public final class GattSyncTask implements Runnable {

    /**
     * Selects what run does: 0 only starts the connection, and any other value runs the polling
     * sync loop.
     */
    public final int mode;
    /**
     * Holds every piece of link state this task reads and writes; apart from mode, the task keeps
     * no state of its own between steps.
     */
    public final BluetoothLeService service;

    /**
     * Stores the arguments only; nothing touches the link until run is called.
     */
    public GattSyncTask(BluetoothLeService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        // Mode 0 returns as soon as connectGatt has been issued, because connectGatt does not wait
        // for the link to come up; the sync mode therefore has to poll until connectionState reads
        // 1.
        switch (this.mode) {
            case 0:
                // connectPending is set under connectLock before the connect request is made, so
                // code that synchronises on the same lock sees the flag already set.
                synchronized (BluetoothLeService.connectLock) {
                    service.connectPending = true;
                }
                // With autoConnect false, Android makes a direct connection attempt. The returned
                // handle is stored in service.gatt, which the sync mode polls.
                service.gatt = service.device.connectGatt(service.getApplicationContext(), false, service.gattCallback);
                break;
            default:
                // An interrupt comes from the link's teardown (sendAndDisconnect, onUnbind) and ends
                // the worker in any of its open-ended waits.
                while (true) {
                    try {
                        // Polls every 10 ms; apart from an interrupt, the only way forward is
                        // connectionState reaching 1.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (service.connectionState != 1) {
                        continue;
                    }

                    // A link that is flagged as connected but has no GATT handle is treated as
                    // dropped. The service's worker thread is interrupted and a disconnect is
                    // broadcast instead of starting the sync.
                    if (service.connected && service.gatt == null) {
                        service.workerThread.interrupt();
                        service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                        return;
                    }

                    while (true) {
                        // The handle is read once into a local, so the null check and getService
                        // use the same handle even if the field changes in between.
                        BluetoothGatt gatt = service.gatt;
                        if (service.device == null || gatt == null) {
                            // Busy-wait until both the device and the GATT connection are set
                            continue;
                        }

                        // The device must offer the service identified by SERVICE_UUID; if it does
                        // not, the sync ends here with a disconnect broadcast.
                        service.gattService = gatt.getService(BluetoothLeService.SERVICE_UUID);
                        if (service.gattService == null) {
                            service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                            return;
                        }

                        try {
                            // Fixed five-second pause before the notify characteristic is used. An
                            // interrupt here is only logged, so the sync carries on even when
                            // woken early.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // If the characteristic is null, each pass of the retry loop below skips
                        // the write, the status stays non-zero, and after 25 passes the sync ends
                        // with a disconnect broadcast.
                        BluetoothGattCharacteristic characteristic = service.gattService.getCharacteristic(BluetoothLeService.NOTIFY_CHARACTERISTIC_UUID);
                        int attempts = 0;
                        // Starting from a non-zero status forces at least one attempt, because
                        // only a status of 0 ends the loop early.
                        service.descriptorWriteStatus = 5;
                        // Enable notifications, retrying until descriptorWriteStatus is 0 (GATT_SUCCESS)
                        while (service.descriptorWriteStatus != 0 && attempts < 25) {
                            ++attempts;
                            // The handle is re-read on each attempt, so an attempt is skipped once
                            // service.gatt has become null.
                            BluetoothGatt currentGatt = service.gatt;
                            if (characteristic != null && currentGatt != null) {
                                // In Android, setCharacteristicNotification only enables delivery
                                // on the phone side; the descriptor write that follows is what
                                // asks the device to send notifications.
                                currentGatt.setCharacteristicNotification(characteristic, true);
                                // If the characteristic has no client configuration descriptor,
                                // the attempt writes nothing and the status stays non-zero.
                                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothLeService.CLIENT_CONFIG_DESCRIPTOR_UUID);
                                if (descriptor != null) {
                                    descriptor.getUuid().toString();
                                    // descriptorWritten is cleared before the write, so the wait
                                    // below ends on a completion reported after this write rather
                                    // than on an earlier one.
                                    service.descriptorWritten = false;
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    // Up to 5000 sleeps of 1 ms each, so one attempt waits at
                                    // least about five seconds. With 25 attempts, this step can
                                    // take upward of about two minutes before it gives up.
                                    int timeout = 5000;
                                    try {
                                        // Any exception thrown by the write ends the sync with a
                                        // disconnect broadcast rather than counting as a failed
                                        // attempt.
                                        service.gatt.writeDescriptor(descriptor);
                                    } catch (Exception e) {
                                        service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                                        return;
                                    }

                                    // An interrupt here is logged and skips the decrement for that
                                    // pass, because sleep throws before --timeout runs; the wait
                                    // goes on.
                                    while (!service.descriptorWritten && timeout > 0) {
                                        try {
                                            Thread.sleep(1L);
                                            --timeout;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // Leaves right after a successful write, so no further descriptor
                            // write is issued.
                            if (service.descriptorWriteStatus == 0) {
                                break;
                            }
                        }

                        // Reached with a non-zero status after 25 failed attempts, or when the
                        // characteristic or descriptor was missing; the sync stops with a
                        // disconnect broadcast.
                        if (service.descriptorWriteStatus != 0) {
                            service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                            return;
                        }

                        // syncStep 0 is a hand-off point: the loop below continues only once
                        // something else in the service moves syncStep away from 0.
                        service.syncStep = 0;

                        // Polls every 100 ms with no timeout; only a change of syncStep or an
                        // interrupt ends the wait.
                        do {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        } while (service.syncStep == 0);

                        service.syncStep = 1;
                        Calendar calendar = Calendar.getInstance();
                        TimeZone tz = TimeZone.getDefault();
                        // The raw offset leaves out daylight saving. For example, UTC+9 gives
                        // 32400000 / 60000 = 540 minutes, and UTC-3:30 gives -12600000 / 60000 =
                        // -210.
                        short gmtOffsetMinutes = (short) (tz.getRawOffset() / 60000);
                        // Daylight saving is tested for the same Calendar instant whose fields go
                        // into the time bytes, so dstInt matches the moment that is sent.
                        boolean isDst = tz.inDaylightTime(calendar.getTime());
                        int dstInt = isDst ? 1 : 0;
                        // Model 1 never sends a position. Otherwise the stored sunrise/sunset
                        // setting decides, and in handshake mode the service's own flag overrides
                        // both.
                        boolean sunriseEnabled = LoadScreenActivity.watchModel == 1 ? false : WatchSettings.getInstance().sunriseSunsetEnabled;
                        if (service.requireHandshake) {
                            sunriseEnabled = service.sunriseSunsetEnabled;
                        }

                        int sunIndexInt = 0;
                        short latitudeEncoded = 0;
                        short longitudeEncoded = 0;
                        // A position is sent only when a location is known, the feature is on and
                        // the latitude lies within ±65 degrees. Otherwise both coordinates stay 0
                        // and the final byte of the command stays 0.
                        if (service.hasLocation && sunriseEnabled && service.latitude >= -65.0 && service.latitude <= 65.0) {
                            // Degrees times 100, truncated toward zero. For example, 35.6895
                            // becomes 3568 and -122.4194 becomes -12241; both fit in a signed
                            // short.
                            latitudeEncoded = (short) ((int) (service.latitude * 100.0));
                            longitudeEncoded = (short) ((int) (service.longitude * 100.0));
                            sunIndexInt = 1;
                        }

                        // The DST amount is converted to minutes, so 3600000 ms becomes 60. A zone
                        // with no DST reports 0, which is replaced by 60, so the amount byte is
                        // never 0; dstInt separately tells whether DST is in effect now.
                        int dstSavingsMinutes = TimeZone.getDefault().getDSTSavings();
                        dstSavingsMinutes /= 60000;
                        if (dstSavingsMinutes == 0) {
                            dstSavingsMinutes = 60;
                        }

                        // Each 16-bit field is sent low byte first, then the value shifted right
                        // by 8; for example, an offset of -300 minutes (0xFED4) is sent as 0xD4
                        // then 0xFE. Milliseconds are sent in hundredths (987 becomes 98), and the
                        // month is moved from Calendar's 0-based value to 1–12.
                        byte[] timeCmd = new byte[]{
                                25,
                                0,
                                16,
                                -128,
                                (byte) (calendar.get(Calendar.MILLISECOND) / 10),
                                (byte) calendar.get(Calendar.SECOND),
                                (byte) calendar.get(Calendar.MINUTE),
                                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                                (byte) (calendar.get(Calendar.MONTH) + 1),
                                (byte) ((short) calendar.get(Calendar.YEAR) & 255),
                                (byte) ((short) calendar.get(Calendar.YEAR) >> 8),
                                (byte) latitudeEncoded,
                                (byte) (latitudeEncoded >> 8),
                                (byte) longitudeEncoded,
                                (byte) (longitudeEncoded >> 8),
                                (byte) gmtOffsetMinutes,
                                (byte) (gmtOffsetMinutes >> 8),
                                (byte) dstSavingsMinutes,
                                (byte) dstInt,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                (byte) sunIndexInt
                        };
                        // Each settings command in this method is issued as sendCommand followed
                        // by flushCommand; connectionState is checked only after whole groups of
                        // commands.
                        service.sendCommand(timeCmd);
                        service.flushCommand();
                        // A link torn down during the commands (error answer, timeout, lost link)
                        // has reported its failure; nothing is recorded as synced after it.
                        if (service.connectionState != 1) {
                            return;
                        }

                        int targetWatch;
                        // In handshake mode the watch being synced can differ from the model
                        // selected in the app. The assignment inside the condition captures that
                        // model for the block below.
                        if (service.requireHandshake && (targetWatch = service.watchModel) != LoadScreenActivity.watchModel) {
                            // Store the sync time in the target watch's settings, then reload the current ones
                            Context context = service.getApplicationContext();
                            int currentWatch = LoadScreenActivity.watchModel;
                            // Switching the global model for the moment makes loadSettings and
                            // saveSettings act on the target watch's settings. Restoring it and
                            // reloading afterwards puts the selected model's settings back into
                            // the singleton. Any code that reads LoadScreenActivity.watchModel in
                            // the meantime sees the target model.
                            LoadScreenActivity.watchModel = targetWatch;
                            WatchSettings.loadSettings(context);
                            Calendar calTemp = Calendar.getInstance();
                            WatchSettings.getInstance().lastSyncYear = calTemp.get(Calendar.YEAR);
                            WatchSettings.getInstance().lastSyncMonth = calTemp.get(Calendar.MONTH) + 1;
                            WatchSettings.getInstance().lastSyncDay = calTemp.get(Calendar.DAY_OF_MONTH);
                            WatchSettings.getInstance().lastSyncHour = calTemp.get(Calendar.HOUR_OF_DAY);
                            WatchSettings.getInstance().lastSyncMinute = calTemp.get(Calendar.MINUTE);
                            WatchSettings.getInstance().lastSyncSecond = calTemp.get(Calendar.SECOND);
                            // The next sync is set exactly 86400 seconds later, with its seconds
                            // forced to 0. For example, a sync at 23:10:45 records a next sync at
                            // 23:10:00 on the following day.
                            calTemp.add(Calendar.SECOND, 86400);
                            WatchSettings.getInstance().nextSyncYear = calTemp.get(Calendar.YEAR);
                            WatchSettings.getInstance().nextSyncMonth = calTemp.get(Calendar.MONTH) + 1;
                            WatchSettings.getInstance().nextSyncDay = calTemp.get(Calendar.DAY_OF_MONTH);
                            WatchSettings.getInstance().nextSyncHour = calTemp.get(Calendar.HOUR_OF_DAY);
                            WatchSettings.getInstance().nextSyncMinute = calTemp.get(Calendar.MINUTE);
                            WatchSettings.getInstance().nextSyncSecond = 0;
                            WatchSettings.saveSettings(context);
                            LoadScreenActivity.watchModel = currentWatch;
                            WatchSettings.loadSettings(context);
                        } else {
                            // The same bookkeeping is applied to the model already loaded, with no
                            // reload needed.
                            Calendar calTemp = Calendar.getInstance();
                            WatchSettings.getInstance().lastSyncYear = calTemp.get(Calendar.YEAR);
                            WatchSettings.getInstance().lastSyncMonth = calTemp.get(Calendar.MONTH) + 1;
                            WatchSettings.getInstance().lastSyncDay = calTemp.get(Calendar.DAY_OF_MONTH);
                            WatchSettings.getInstance().lastSyncHour = calTemp.get(Calendar.HOUR_OF_DAY);
                            WatchSettings.getInstance().lastSyncMinute = calTemp.get(Calendar.MINUTE);
                            WatchSettings.getInstance().lastSyncSecond = calTemp.get(Calendar.SECOND);
                            calTemp.add(Calendar.SECOND, 86400);
                            WatchSettings.getInstance().nextSyncYear = calTemp.get(Calendar.YEAR);
                            WatchSettings.getInstance().nextSyncMonth = calTemp.get(Calendar.MONTH) + 1;
                            WatchSettings.getInstance().nextSyncDay = calTemp.get(Calendar.DAY_OF_MONTH);
                            WatchSettings.getInstance().nextSyncHour = calTemp.get(Calendar.HOUR_OF_DAY);
                            WatchSettings.getInstance().nextSyncMinute = calTemp.get(Calendar.MINUTE);
                            WatchSettings.getInstance().nextSyncSecond = 0;
                            WatchSettings.saveSettings(service.getApplicationContext());
                        }

                        // Handshake mode stops after the time command and the sync-time
                        // bookkeeping; no settings, records or plans are exchanged.
                        if (service.requireHandshake) {
                            service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE");
                            return;
                        }

                        // The user and luggage weight command goes out only for model 0.
                        if (LoadScreenActivity.watchModel == 0) {
                            // -1 is the value sent for an unset weight: a negative stored weight
                            // leaves the field at -1, which goes out as 0xFF 0xFF.
                            short userWeightEncoded = -1;
                            if (WatchSettings.getInstance().userWeight >= 0.0) {
                                int roundedUserWeight;
                                if (WatchSettings.getInstance().weightUnit == 0) {
                                    // Weight unit 0 passes the stored value through
                                    // PlanUtils.roundToInt. Any other unit converts to pounds and
                                    // caps the result at 395. For example, 80.0 gives 80 in unit
                                    // 0, while otherwise 80.0 × 2.2 = 176 and 200.0 × 2.2 = 440,
                                    // which is capped to 395.
                                    roundedUserWeight = PlanUtils.roundToInt(WatchSettings.getInstance().userWeight);
                                } else {
                                    double userWeight = WatchSettings.getInstance().userWeight;
                                    // The float literal 2.2F widened to a double is about
                                    // 2.20000005, so products land a little above the exact
                                    // decimal result.
                                    double poundFactor = 2.2F;
                                    Double userWeightPounds = userWeight * poundFactor;
                                    roundedUserWeight = Math.min(PlanUtils.roundToInt(userWeightPounds).intValue(), 395);
                                }

                                // The value is sent in tenths, so 176 becomes 1760 and the capped
                                // 395 becomes 3950.
                                userWeightEncoded = (short) (roundedUserWeight * 10);
                            }

                            // Luggage weight follows the same sentinel, conversion, cap and
                            // scaling rules as the user weight.
                            short luggageWeightEncoded = -1;
                            if (WatchSettings.getInstance().luggageWeight >= 0.0) {
                                int roundedLuggageWeight;
                                if (WatchSettings.getInstance().weightUnit == 0) {
                                    roundedLuggageWeight = PlanUtils.roundToInt(WatchSettings.getInstance().luggageWeight);
                                } else {
                                    double luggageWeight = WatchSettings.getInstance().luggageWeight;
                                    double poundFactor = 2.2F;
                                    Double luggageWeightPounds = luggageWeight * poundFactor;
                                    roundedLuggageWeight = Math.min(PlanUtils.roundToInt(luggageWeightPounds).intValue(), 395);
                                }

                                luggageWeightEncoded = (short) (roundedLuggageWeight * 10);
                            }

                            // Both weights are sent as little-endian shorts, followed by the
                            // weight unit as a single byte.
                            byte[] detailCmd = new byte[]{9, 0, 23, -128, (byte) userWeightEncoded, (byte) (userWeightEncoded >> 8), (byte) luggageWeightEncoded, (byte) (luggageWeightEncoded >> 8), (byte) WatchSettings.getInstance().weightUnit, 0, 0, 0, 3};
                            service.sendCommand(detailCmd);
                            service.flushCommand();
                            int worldTimeZoneIndex = WatchSettings.getInstance().worldTimeZoneIndex;
                            service.sendCommand(new byte[]{});
                            service.flushCommand();
                        }

                        // Each alarm is sent as three bytes: the on/off flag, then the minute,
                        // then the hour.
                        boolean alarm1 = WatchSettings.getInstance().alarm1Active;
                        int alarm1Int = alarm1 ? 1 : 0;
                        boolean alarm2 = WatchSettings.getInstance().alarm2Active;
                        int alarm2Int = alarm2 ? 1 : 0;
                        boolean alarm3 = WatchSettings.getInstance().alarm3Active;
                        int alarm3Int = alarm3 ? 1 : 0;
                        byte[] alarmCmd = new byte[]{16, 0, 25, -128, (byte) alarm1Int, (byte) WatchSettings.getInstance().alarm1Minute, (byte) WatchSettings.getInstance().alarm1Hour, (byte) alarm2Int, (byte) WatchSettings.getInstance().alarm2Minute, (byte) WatchSettings.getInstance().alarm2Hour, (byte) alarm3Int, (byte) WatchSettings.getInstance().alarm3Minute, (byte) WatchSettings.getInstance().alarm3Hour, 0, 0, 0, 0, 0, 0, 7};
                        service.sendCommand(alarmCmd);
                        service.flushCommand();

                        // The five unit settings are sent one byte each, in the order weight,
                        // altitude, pressure, temperature, energy; each value is cut to its low
                        // byte.
                        byte[] unitsCmd = new byte[]{9, 0, 21, -128, (byte) WatchSettings.getInstance().weightUnit, (byte) WatchSettings.getInstance().altitudeUnit, (byte) WatchSettings.getInstance().pressureUnit, (byte) WatchSettings.getInstance().temperatureUnit, (byte) WatchSettings.getInstance().energyUnit, 0, 0, 0, 31};
                        service.sendCommand(unitsCmd);
                        service.flushCommand();

                        // The stored indexes pick entries from the static powerSavingTimes and
                        // backLightTimes tables. An index outside a table throws
                        // ArrayIndexOutOfBoundsException, which ends this run.
                        int powerSavingTime = WatchSettings.powerSavingTimes[WatchSettings.getInstance().powerSavingIndex];
                        int backLightTime = WatchSettings.backLightTimes[WatchSettings.getInstance().backLightIndex];
                        boolean syncTimeAuto = WatchSettings.getInstance().syncTimeAuto;
                        byte syncTimeAutoByte = syncTimeAuto ? (byte) 1 : (byte) 0;
                        // Time format, power-saving time, automatic time sync and backlight time
                        // each take one byte of the command.
                        byte[] flagsCmd = new byte[]{9, 0, 19, -128, (byte) WatchSettings.getInstance().timeFormat, 0, (byte) powerSavingTime, 0, syncTimeAutoByte, (byte) backLightTime, 0, 0, 53};
                        service.sendCommand(flagsCmd);
                        service.flushCommand();
                        // This check comes after the settings commands and before any preference
                        // is written, so a dropped link leaves
                        // has_at_least_one_time_synced_with_watch untouched.
                        if (service.connectionState != 1) {
                            return;
                        }

                        // Mode 0 is MODE_PRIVATE. Each commit writes to storage synchronously on
                        // this worker thread.
                        SharedPreferences prefs = service.getSharedPreferences("app_setting", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("has_at_least_one_time_synced_with_watch", true);
                        editor.commit();
                        // Records whether automatic time sync was on at this sync, under a key
                        // chosen by the isS810 setting; each branch writes the current
                        // syncTimeAuto value.
                        if (WatchSettings.getInstance().isS810) {
                            if (WatchSettings.getInstance().syncTimeAuto) {
                                prefs.edit().putBoolean("pref_s810_is_last_sync_have_24h_on", true).commit();
                            } else {
                                prefs.edit().putBoolean("pref_s810_is_last_sync_have_24h_on", false).commit();
                            }
                        } else {
                            if (WatchSettings.getInstance().syncTimeAuto) {
                                prefs.edit().putBoolean("pref_s830_is_last_sync_have_24h_on", true).commit();
                            } else {
                                prefs.edit().putBoolean("pref_s830_is_last_sync_have_24h_on", false).commit();
                            }
                        }

                        // From step 2 on, each request is followed by a wait on writeComplete with
                        // no timeout, so only that flag or an interrupt lets the worker continue.
                        service.syncStep = 2;
                        byte[] wakeupCmd = new byte[0];
                        service.sendCommand(wakeupCmd);

                        while (!service.writeComplete) {
                            try {
                                Thread.sleep(1L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                        // recordsRecovered counts only records newly added to the shared list; a
                        // non-zero count later triggers ACTION_SHOW_RECORD_ADDED.
                        service.recordsRecovered = 0;
                        // Without a recordRange the whole record phase is skipped, including the
                        // re-save of stored records and the reset of the recovery flag.
                        if (service.recordRange != null) {
                            // The recovery flag is read by service.watchModel: 0 reads the 830 key
                            // and any other value reads the 810 key. For models 0 and 1, the same
                            // key is cleared at the end of this phase.
                            boolean recover810 = PreferenceManager.getDefaultSharedPreferences(service.context).getBoolean("record_recover_810", false);
                            boolean recover;
                            if (service.watchModel == 0) {
                                recover = PreferenceManager.getDefaultSharedPreferences(service.context).getBoolean("record_recover_830", false);
                            } else {
                                recover = recover810;
                            }

                            // When recovering, start from record 1; otherwise after the index in recordRange[5]
                            for (int recordIndex = recover ? 1 : (service.recordRange[5] & 255) + 1; recordIndex <= (service.recordRange[4] & 255); ++recordIndex) {
                                // Both bounds are read as unsigned bytes. For example,
                                // recordRange[5] = 3 and recordRange[4] = 7 fetch records 4 to 7,
                                // and recovery fetches 1 to 7; when the start is already past the
                                // end, nothing is fetched. Each record goes through step 3, then
                                // step 4 (except on model 1), then step 5, with each step waiting
                                // on writeComplete.
                                service.syncStep = 3;
                                // Both bounds come from bytes, so the index always fits in the
                                // byte used by the batch requests.
                                byte recordNumber = (byte) recordIndex;
                                byte[] entryCountCmd = new byte[0];
                                service.sendCommand(entryCountCmd);

                                while (!service.writeComplete) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }

                                // Model 1 skips the entry download: valueSamples is set to an
                                // empty list, so the record can be built as soon as summaryBytes
                                // arrives.
                                if (LoadScreenActivity.watchModel == 1) {
                                    service.valueSamples = new ArrayList<>();
                                } else {
                                    service.syncStep = 4;
                                    // needsMore is raised before every entry request, both here
                                    // and before each batch below.
                                    service.needsMore = true;
                                    byte[] entriesCmd = new byte[0];
                                    service.sendCommand(entriesCmd);

                                    while (!service.writeComplete) {
                                        try {
                                            Thread.sleep(1L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }

                                    // Request further entries in batches of 100
                                    int batchIndex = 1;
                                    // Batch n asks for 100 entries starting at n × 100, so batch 1
                                    // starts at 100 and batch 3 at 300, sent as 0x2C 0x01.
                                    // Requests continue while pendingSamples is at least 100 and
                                    // valueSamples is still present.
                                    while (service.valueSamples != null && service.pendingSamples >= 100) {
                                        service.needsMore = true;
                                        short batchStart = (short) (batchIndex * 100);
                                        byte[] batchCmd = new byte[]{
                                                5,
                                                0,
                                                69,
                                                -128,
                                                recordNumber,
                                                (byte) batchStart,
                                                (byte) (batchStart >> 8),
                                                100,
                                                0
                                        };
                                        service.sendCommand(batchCmd);

                                        while (!service.writeComplete) {
                                            try {
                                                Thread.sleep(1L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                        }

                                        ++batchIndex;
                                    }
                                }

                                // Step 5 requests the rest of the record; a record is built only
                                // when both summaryBytes and valueSamples are non-null afterwards.
                                service.syncStep = 5;
                                byte[] detailCmd = new byte[0];
                                service.sendCommand(detailCmd);

                                while (!service.writeComplete) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }

                                // If either part is missing, nothing is stored and neither field
                                // is reset here.
                                if (service.summaryBytes != null && service.valueSamples != null) {
                                    ArrayList timeList = service.summaryBytes;
                                    ArrayList valueList = service.valueSamples;
                                    RecordData record = new RecordData(timeList, valueList);
                                    File filesDir = service.getApplicationContext().getExternalFilesDir(null);
                                    if (LoadScreenActivity.watchModel == 0) {
                                        record.fileName = filesDir + "/prospex_data/S830/climb_data/" + AppHelpers.folderName(record);
                                    } else {
                                        record.fileName = filesDir + "/prospex_data/S810/climb_data/" + AppHelpers.folderName(record);
                                    }

                                    // load runs after fileName is set to the model's climb_data
                                    // folder. The record is kept only if its values are non-null
                                    // afterwards.
                                    record.load();
                                    if (record.values != null && timeList != null) {
                                        // The scan compares the date and time fields and isS810
                                        // against every stored record. A match leaves the new
                                        // record unadded and uncounted.
                                        Iterator it = AppHelpers.getRecords().iterator();

                                        // Add the record unless one with the same time stamp is already stored
                                        while (true) {
                                            if (!it.hasNext()) {
                                                AppHelpers.getRecords().add(record);
                                                ++service.recordsRecovered;
                                                break;
                                            }

                                            RecordData existing = (RecordData) it.next();
                                            if (existing.minute == record.minute
                                                    && existing.hour == record.hour
                                                    && existing.day == record.day
                                                    && existing.second == record.second
                                                    && existing.year == record.year
                                                    && existing.month == record.month
                                                    && existing.isS810 == record.isS810) {
                                                break;
                                            }
                                        }
                                    }

                                    // Resetting both fields to null lets the checks above treat
                                    // null as no data yet for the next record.
                                    service.summaryBytes = null;
                                    service.valueSamples = null;
                                }
                            }

                            // One more wait on writeComplete before the shared list is
                            // reprocessed.
                            while (!service.writeComplete) {
                                try {
                                    Thread.sleep(1L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                            // Every stored record, old and new, is reloaded and has its statistics
                            // recomputed before sorting. Because saving follows the sort, the
                            // indexes passed to saveRecord refer to sorted positions.
                            if (AppHelpers.getRecords().size() > 0) {
                                for (int i = 0; i < AppHelpers.getRecords().size(); ++i) {
                                    RecordData storedRecord = (RecordData) AppHelpers.getRecords().get(i);
                                    storedRecord.load();
                                    storedRecord.computeStats();
                                }

                                ArrayList sortedRecords = AppHelpers.records;
                                if (sortedRecords != null) {
                                    Collections.sort(sortedRecords, new WatchDataComparator(0));
                                }

                                // Records before firstSavedIndex are not passed to saveRecord.
                                for (int i = AppHelpers.firstSavedIndex; i < AppHelpers.getRecords().size(); ++i) {
                                    AppHelpers.saveRecord(i);
                                }
                            }

                            // setPackage limits delivery of the broadcast to receivers in this
                            // app.
                            if (service.recordsRecovered > 0) {
                                Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED");
                                intent.setPackage(service.getApplicationContext().getPackageName());
                                service.sendBroadcast(intent);
                            }

                            // The recovery flag is cleared by service.watchModel: 1 clears the 810
                            // key and any other value clears the 830 key.
                            if (service.watchModel == 1) {
                                PreferenceManager.getDefaultSharedPreferences(service.context).edit().putBoolean("record_recover_810", false).commit();
                            } else {
                                PreferenceManager.getDefaultSharedPreferences(service.context).edit().putBoolean("record_recover_830", false).commit();
                            }
                        }

                        // Plans are sent, and their last-synced copies kept, only for model 0.
                        if (LoadScreenActivity.watchModel == 0) {
                            for (int planIndex = 0; planIndex < ClimbPlanFiles.getPlans().size(); ++planIndex) {
                                PlanData plan = (PlanData) ClimbPlanFiles.getPlans().get(planIndex);
                                // Plan fields as read from the command layout: the serial (y,M,d,H,m,s),
                                // start, end and walking times, level, altitudes, climb totals, summit
                                // position, time zone and DST; each cleared flag bit marks a missing value.
                                short planFlags;
                                // 191 (0xBF) has every flag bit up to 0x80 set except 0x40; 183
                                // (0xB7) also clears 0x08, the bit for a missing walking time. For
                                // example, a plan that lacks only its end altitude gives 0xBF &
                                // ~0x20 = 0x9F.
                                if (plan.walkingTimeMissing) {
                                    planFlags = (short) 183;
                                } else {
                                    planFlags = 191;
                                }

                                if (plan.startTimeMissing) {
                                    planFlags &= ~2;
                                }

                                if (plan.endTimeMissing) {
                                    planFlags &= ~4;
                                }

                                if (plan.startAltitudeMissing) {
                                    planFlags &= ~0x10;
                                }

                                if (plan.endAltitudeMissing) {
                                    planFlags &= ~0x20;
                                }

                                short summitAltitude;
                                // A missing summit altitude clears 0x80 and is sent as -1 (0xFF
                                // 0xFF). Missing start or end altitudes are sent as 0, with their
                                // bits already cleared above.
                                if (plan.altitudeMissing) {
                                    planFlags &= ~0x80;
                                    summitAltitude = -1;
                                } else {
                                    // shortValue keeps only the low 16 bits of the altitude.
                                    summitAltitude = plan.getAltitude().shortValue();
                                }

                                short startAltitude;
                                if (plan.startAltitudeMissing) {
                                    startAltitude = 0;
                                } else {
                                    startAltitude = plan.getStartAltitude().shortValue();
                                }

                                short endAltitude;
                                if (plan.endAltitudeMissing) {
                                    endAltitude = 0;
                                } else {
                                    endAltitude = plan.getEndAltitude().shortValue();
                                }

                                short summitLatitude;
                                short summitLongitude;
                                // Without a summit position, both coordinates are sent as -32768
                                // (0x00 0x80). With one, bits 0x40, 0x100 and 0x200 are set, so
                                // 0xBF becomes 0x3FF, and the coordinates are degrees × 100
                                // truncated as in the time command.
                                if (plan.summitMissing) {
                                    summitLatitude = -32768;
                                    summitLongitude = -32768;
                                } else {
                                    planFlags = (short) ((short) ((short) (planFlags | 0x40) | 0x100) | 0x200);
                                    summitLatitude = (short) ((int) (plan.getLatitude() * 100.0));
                                    summitLongitude = (short) ((int) (plan.getLongitude() * 100.0));
                                }

                                // The plan's DST is a fixed 60 minutes when enabled, unlike the
                                // time command, which uses the zone's own DST amount.
                                int dstMinutes = plan.dstEnable ? 60 : 0;

                                // A plan that fails validation or was deleted is sent with all flags cleared
                                String validation = ClimbPlanFiles.validatePlan(service.getApplicationContext(), planIndex);
                                // Any non-empty string from validatePlan counts as a failure.
                                // Clearing planFlags overrides every bit set above, but the plan's
                                // values are still sent.
                                if (!validation.equals("") || plan.deleted) {
                                    planFlags = 0;
                                }

                                // The offset table is filled on first use and shared through the
                                // static TimeZoneOffsets.hours; its 52 entries are hours, some of
                                // them fractional.
                                if (TimeZoneOffsets.hours == null) {
                                    TimeZoneOffsets.hours = new float[]{
                                            -10.0F, -9.0F, -9.0F, -8.0F, -7.0F,
                                            -6.0F, -6.0F, -5.0F, -5.0F, -4.0F,
                                            -3.0F, -3.0F, -3.0F, -1.0F, 0.0F,
                                            0.0F, 0.0F, 1.0F, 1.0F, 1.0F,
                                            2.0F, 2.0F, 3.0F, 3.0F, 3.0F,
                                            3.0F, 3.0F, 3.5F, 4.0F, 4.5F,
                                            5.0F, 5.5F, 5.75F, 5.75F, 6.0F,
                                            6.5F, 7.0F, 7.0F, 8.0F, 8.0F,
                                            8.0F, 8.0F, 8.0F, 9.0F, 9.0F,
                                            9.0F, 9.5F, 10.0F, 10.0F, 10.0F,
                                            11.0F, 12.0F
                                    };
                                }

                                // plan.timeZoneIndex indexes the table directly, so it must lie
                                // between 0 and 51. For example, an entry of 5.75 becomes 345
                                // minutes and -3.0 becomes -180.
                                short utcOffsetMinutes = (short) ((int) (TimeZoneOffsets.hours[plan.timeZoneIndex] * 60.0F));
                                // Plan numbers start at 1, so list index 0 is sent as 1.
                                byte planNumber = (byte) (planIndex + 1);
                                // serialYear is split into a low and a high byte, like the other
                                // 16-bit fields; for example, 0x07E9 goes out as 0xE9 then 0x07.
                                int planId = plan.serialYear;
                                byte planIdLow = (byte) planId;
                                byte planIdHigh = (byte) ((short) planId >> 8);
                                byte serialMonth = (byte) plan.serialMonth;
                                byte serialDay = (byte) plan.serialDay;
                                byte serialHour = (byte) plan.serialHour;
                                byte serialMinute = (byte) plan.serialMinute;
                                byte serialSecond = (byte) plan.serialSecond;
                                byte startHour = (byte) plan.startHour;
                                byte startMinute = (byte) plan.startMinute;
                                byte endHour = (byte) plan.endHour;
                                byte endMinute = (byte) plan.endMinute;
                                byte walkingHours = (byte) plan.walkingHours;
                                byte walkingMinutes = (byte) plan.walkingMinutes;
                                // The difficulty level is sent as a little-endian 16-bit value.
                                int difficultyLevel = plan.difficultyLevel;
                                byte[] planCmd = new byte[]{
                                        36,
                                        0,
                                        64,
                                        -128,
                                        planNumber,
                                        planIdLow,
                                        planIdHigh,
                                        serialMonth,
                                        serialDay,
                                        serialHour,
                                        serialMinute,
                                        serialSecond,
                                        startHour,
                                        startMinute,
                                        endHour,
                                        endMinute,
                                        walkingHours,
                                        walkingMinutes,
                                        (byte) difficultyLevel,
                                        (byte) ((short) difficultyLevel >> 8),
                                        (byte) startAltitude,
                                        (byte) (startAltitude >> 8),
                                        (byte) endAltitude,
                                        (byte) (endAltitude >> 8),
                                        (byte) plan.getIntegratedUp().shortValue(),
                                        (byte) (plan.getIntegratedUp().shortValue() >> 8),
                                        (byte) plan.getIntegratedDown().shortValue(),
                                        (byte) (plan.getIntegratedDown().shortValue() >> 8),
                                        (byte) summitLatitude,
                                        (byte) (summitLatitude >> 8),
                                        (byte) summitLongitude,
                                        (byte) (summitLongitude >> 8),
                                        (byte) summitAltitude,
                                        (byte) (summitAltitude >> 8),
                                        (byte) utcOffsetMinutes,
                                        (byte) (utcOffsetMinutes >> 8),
                                        (byte) dstMinutes,
                                        0,
                                        (byte) planFlags,
                                        (byte) (planFlags >> 8)
                                };
                                // Every list entry is sent, deleted ones included (with flags 0),
                                // so each list position goes out under its own number.
                                service.sendCommand(planCmd);
                                service.flushCommand();
                            }
                            // Checked once after all plans; the last-synced copies below are
                            // updated only while the link is still up.
                            if (service.connectionState != 1) {
                                return;
                            }

                            Context context = service.getApplicationContext();
                            File filesDir = context.getExternalFilesDir(null);

                            for (int planIndex = 0; planIndex < ClimbPlanFiles.getPlans().size(); ++planIndex) {
                                PlanData plan = (PlanData) ClimbPlanFiles.getPlans().get(planIndex);
                                // Last-synced folders are named by list index. A deleted plan's
                                // file is removed; every other plan is written as its last-synced
                                // copy, and the copies are then reloaded through
                                // loadLastSyncedPlans.
                                if (plan.deleted) {
                                    File planFile = new File(filesDir + "/prospex_data/S830/last_synced_climb_plan/climb_plan_" + planIndex, "plan.xml");
                                    if (planFile.exists()) {
                                        planFile.delete();
                                    }
                                } else {
                                    ClimbPlanFiles.writeLastSyncedPlan(context, planIndex);
                                }
                            }

                            ClimbPlanFiles.loadLastSyncedPlans(service.getApplicationContext());
                        }

                        // The normal path ends here after the record and plan phases, and this is
                        // where it reports completion.
                        service.sendBroadcastAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE");
                        return;
                    }
                }
        }
    }
}
