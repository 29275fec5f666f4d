/*
 * Runs the 24-hour background sync as a foreground service. onCreate prepares the handlers, a
 * partial wake lock, the alarm manager, a receiver for BLE and auto-sync actions, and the
 * notification. Each start command then runs startWatchSync, which checks for BLE and, when the
 * last sync left 24-hour mode on, starts an AutoSyncTask thread with the stored next-sync time.
 * connectToDevice binds BluetoothLeService and connects through it, and subclasses supply scanning
 * through startScan and stopScan. LoadScreenActivity.watchModel and the WatchSettings singleton
 * are shared global state: settings are reloaded after each model change, and applyModeSettings
 * restores both when it is done.
 */
package jp.co.lanrato.prospex.network;

import androidx.core.content.ContextCompat;
import app.settings.WatchSettings;
import app.sync.AutoSyncTask;
import app.sync.LocalBinder;
import app.sync.LocationHelper;
import app.ui.BleScanCallback2;
import app.ui.BluetoothServiceConnection;
import app.ui.DispatchReceiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import java.util.Calendar;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;

public abstract class AbstractBluetoothLE24HService extends Service {
    /**
     * These are static, so the ids outlive one service instance. Each thread started by
     * startWatchSync moves the current id into previousThreadId.
     */
    public static long previousThreadId;
    public static long threadId;
    /**
     * Selects which models applyModeSettings advances (1, 2 or 3). In the scan subclass it also
     * decides whether elapsedSeconds stretches the scan timeout.
     */
    public int syncMode;
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;
    public final BluetoothServiceConnection serviceConnection = new BluetoothServiceConnection(this, 1);
    public final DispatchReceiver gattReceiver;
    public BluetoothLeService bleService;
    public Intent bindIntent;
    public String deviceAddress;
    public Handler retryHandler;
    public Handler scanHandler;
    public BluetoothAdapter bluetoothAdapter;
    public Handler reconnectHandler;
    public boolean scanning;
    public Handler timeoutHandler;
    public LocationHelper locationHolder;
    public Calendar currentTime;
    public PowerManager.WakeLock wakeLock;
    /**
     * Both values are copied into the bound BluetoothLeService after a successful connect,
     * overriding the watchModel that connect itself took from LoadScreenActivity.
     */
    public boolean savedSunriseSunsetEnabled;
    public int savedWatchModel;
    /**
     * Reset to 0 by startWatchSync. When mode is 3, the scan subclass adds its magnitude, in
     * milliseconds, to the scan timeout.
     */
    public long scheduleOffsetSeconds;
    public Handler delayHandler;
    public final BleScanCallback2 leScanCallback = new BleScanCallback2(this, 1);
    public boolean pendingSync;
    public boolean hasSyncPending;
    public boolean isSyncing;
    public final LocalBinder binder = new LocalBinder();

    public AbstractBluetoothLE24HService() {
        this.gattReceiver = new DispatchReceiver(2, this);
        this.hasSyncPending = false;
        this.isSyncing = false;
    }

    /**
     * Builds the same filter for both registration branches in onCreate. It covers the
     * BluetoothLeService state actions, bond-state changes and the four enable/disable auto-sync
     * actions. sendBroadcastAction limits those service actions to this app's package.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_CONNECTED");
        filter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DATA_COMPLETE");
        filter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
        filter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_COMMUNICATION_ERROR");
        filter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_DATA_AVAILABLE");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("enable_s810_auto_sync");
        filter.addAction("enable_s830_auto_sync");
        filter.addAction("disable_s810_auto_sync");
        filter.addAction("disable_s830_auto_sync");
        return filter;
    }

    /**
     * Moves the saved next-sync time forward to the first whole-day step after now, for whichever
     * model's settings are currently loaded, then saves. Month is stored 1-based, hence the -1 and
     * the +1. Example: stored 10 Mar 08:00 and now 12 Mar 20:00 give 2 whole days, so 3 days are
     * added and the result is 13 Mar 08:00. Long division truncates toward zero, so a stored time
     * less than a day ahead still moves one day, while one 1.5 days ahead gets 0 seconds and stays
     * put.
     */
    public static void advanceStoredTime(Context context) {
        int watchModel = LoadScreenActivity.watchModel;
        int year = WatchSettings.getInstance().nextSyncYear;
        int month = WatchSettings.getInstance().nextSyncMonth;
        int day = WatchSettings.getInstance().nextSyncDay;
        int hour = WatchSettings.getInstance().nextSyncHour;
        int minute = WatchSettings.getInstance().nextSyncMinute;
        int second = WatchSettings.getInstance().nextSyncSecond;
        Calendar storedCalendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and unset fields, so the stored instant matches the
        // saved seconds exactly.
        storedCalendar.clear();
        storedCalendar.set(year, month - 1, day, hour, minute, second);
        Calendar currentCalendar = Calendar.getInstance();
        long currentTimeMillis = currentCalendar.getTimeInMillis();
        long storedTimeMillis = storedCalendar.getTimeInMillis();
        long daysBetween = (currentTimeMillis - storedTimeMillis) / 1000L / 86400L;
        // Move the stored time a whole number of days past now, limited to what fits in an int of seconds
        daysBetween = (daysBetween > 24855L) ? 2147472000L : ((daysBetween + 1L) * 86400L);
        storedCalendar.add(Calendar.SECOND, (int)daysBetween);
        WatchSettings.getInstance().nextSyncYear = storedCalendar.get(Calendar.YEAR);
        WatchSettings.getInstance().nextSyncMonth = storedCalendar.get(Calendar.MONTH) + 1;
        WatchSettings.getInstance().nextSyncDay = storedCalendar.get(Calendar.DAY_OF_MONTH);
        WatchSettings.getInstance().nextSyncHour = storedCalendar.get(Calendar.HOUR_OF_DAY);
        WatchSettings.getInstance().nextSyncMinute = storedCalendar.get(Calendar.MINUTE);
        WatchSettings.getInstance().nextSyncSecond = storedCalendar.get(Calendar.SECOND);
        WatchSettings.saveSettings(context);
    }

    public final void startWatchSync() {
        try {
            PackageManager packageManager = this.getPackageManager();
            String packageName = this.getPackageName();
            String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            String model = Build.MODEL;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without BLE support the service stops itself at once, and a missing adapter does the
        // same after a toast. Both exits happen before any sync flag is reset.
        if(!this.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            this.stopSelf();
            return;
        }

        this.bluetoothAdapter = ((BluetoothManager)this.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if(this.bluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetooth_unavailable, Toast.LENGTH_SHORT).show();
            this.stopSelf();
            return;
        }

        // Clears the per-run sync flags and the elapsed time before deciding whether to sync, so
        // every start command begins from the same state.
        this.pendingSync = false;
        this.hasSyncPending = false;
        this.isSyncing = false;
        this.scheduleOffsetSeconds = 0L;
        SharedPreferences prefs = this.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        boolean s830AutoSync = prefs.getBoolean("pref_s830_is_last_sync_have_24h_on", false);
        boolean s810AutoSync = prefs.getBoolean("pref_s810_is_last_sync_have_24h_on", false);
        if(!s830AutoSync && !s810AutoSync) {
            // Auto sync is off for both models: there is nothing to schedule.
            this.stopSelf();
        }

        // A sync thread starts only when the last sync left 24-hour mode on for at least one
        // model; otherwise the service has stopped itself above.
        if((s830AutoSync || s810AutoSync)) {
            // The model is set before loadSettings, the same order applyModeSettings uses, so the
            // next-sync fields read below come from settings loaded after the model change.
            LoadScreenActivity.watchModel = prefs.getInt("last_watch_model", 0);
            WatchSettings.loadSettings(this.getApplicationContext());
            // The LocationHelper is created only here, and connectToDevice makes no connection
            // until it exists.
            LocationHelper locationHelper = new LocationHelper(this);
            this.locationHolder = locationHelper;

            // Get current time info
            this.currentTime = Calendar.getInstance();
            this.currentTime.get(Calendar.YEAR);
            this.currentTime.get(Calendar.MONTH);
            this.currentTime.get(Calendar.DAY_OF_MONTH);
            this.currentTime.get(Calendar.HOUR_OF_DAY);
            this.currentTime.get(Calendar.MINUTE);
            this.currentTime.get(Calendar.SECOND);

            int year = WatchSettings.getInstance().nextSyncYear;
            int month = WatchSettings.getInstance().nextSyncMonth;
            int day = WatchSettings.getInstance().nextSyncDay;
            int hour = WatchSettings.getInstance().nextSyncHour;
            int minute = WatchSettings.getInstance().nextSyncMinute;
            int second = WatchSettings.getInstance().nextSyncSecond;

            Thread autoSyncThread = new Thread(new AutoSyncTask(this, year, month, day, hour, minute, second, s830AutoSync, s810AutoSync));
            autoSyncThread.start();

            // Each call starts a new thread, and the id of the thread before it is kept in
            // previousThreadId.
            previousThreadId = threadId;
            threadId = autoSyncThread.getId();
        }
    }

    /**
     * Binds BluetoothLeService once per instance, with bindIntent acting as the guard. bindService
     * returns before the connection exists, so bleService can still be null right after the first
     * call. In that case no connect is made and a later call is needed.
     */
    public final void connectToDevice(String address, boolean pairing) {
        if(this.bindIntent == null) {
            Intent intent = new Intent(this, BluetoothLeService.class);
            this.bindIntent = intent;
            BluetoothServiceConnection connection = this.serviceConnection;
            this.bindService(intent, connection, BIND_AUTO_CREATE);
        }

        if(this.bleService != null && this.locationHolder != null) {
            Context context = this.getApplicationContext();
            LocationHelper location = this.locationHolder;
            // pairing becomes connect's bondDevice, requireHandshake is always true, and the
            // current location fix goes along with whether one is available.
            if(this.bleService.connect(context, pairing, true, address, location.canGetLocation, location.getLatitude(), this.locationHolder.getLongitude())) {
                this.bleService.sunriseSunsetEnabled = this.savedSunriseSunsetEnabled;
                this.bleService.watchModel = this.savedWatchModel;
            }
        }
    }

    public final void releaseWakeLock() {
        // WakeLock.release throws when the lock is not held, so this check lets onDestroy call the
        // method whether or not the lock was acquired.
        if(this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }

    /**
     * Subclasses start or stop scanning here. onDestroy calls stopScan unconditionally, so it has
     * to cope with no scan running.
     */
    public abstract void startScan(boolean enable);

    public abstract void stopScan();

    /**
     * Advances the stored sync time for model 1 (mode 1), model 0 (mode 2) or both (mode 3). Each
     * time it first sets the global model and reloads settings, so the right model's values are
     * moved and saved. Any other mode advances nothing. Example: mode 3 with model 0 active loads
     * and advances model 1, then model 0, then restores model 0 and reloads.
     */
    public final void applyModeSettings() {
        int previousModel = LoadScreenActivity.watchModel;
        switch(this.syncMode) {
            case 1: {
                LoadScreenActivity.watchModel = 1;
                WatchSettings.loadSettings(this.getApplicationContext());
                AbstractBluetoothLE24HService.advanceStoredTime(this.getApplicationContext());
                break;
            }
            case 2: {
                LoadScreenActivity.watchModel = 0;
                WatchSettings.loadSettings(this.getApplicationContext());
                AbstractBluetoothLE24HService.advanceStoredTime(this.getApplicationContext());
                break;
            }
            case 3: {
                LoadScreenActivity.watchModel = 1;
                WatchSettings.loadSettings(this.getApplicationContext());
                AbstractBluetoothLE24HService.advanceStoredTime(this.getApplicationContext());
                LoadScreenActivity.watchModel = 0;
                WatchSettings.loadSettings(this.getApplicationContext());
                AbstractBluetoothLE24HService.advanceStoredTime(this.getApplicationContext());
                break;
            }
        }

        // Restoring the previous model and reloading its settings leaves the shared global state
        // as callers found it.
        LoadScreenActivity.watchModel = previousModel;
        WatchSettings.loadSettings(this.getApplicationContext());
    }

    /** The sync time has passed unused: moves the stored times of the synced models on. */
    public final void cleanUp() {
        this.applyModeSettings();
    }

    /** Nothing left to do: the lock is released and the service stops (onDestroy clears the rest). */
    public final void shutdown() {
        this.releaseWakeLock();
        this.stopSelf();
    }

    /** Closes the watch link of the bound BluetoothLeService, if any. */
    public final void disconnect() {
        if(this.bleService != null) {
            this.bleService.disconnectGatt();
        }
    }

    /** Clears the per-pass state: scan, matched address and the model and discovery flags. */
    public final void resetState() {
        this.stopScan();
        this.deviceAddress = null;
        this.pendingSync = false;
        this.hasSyncPending = false;
        this.isSyncing = false;
    }

    /**
     * Ends one pass: releases the lock, unbinds BluetoothLeService and starts the cycle again, so
     * the alarm is set before the next sync time saved by this pass.
     */
    public final void finishSync() {
        this.releaseWakeLock();
        if(this.bindIntent != null) {
            this.unbindService(this.serviceConnection);
            this.bindIntent = null;
            this.bleService = null;
        }
        this.startWatchSync();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Service callbacks run on the main thread, so all five handlers post to the main looper.
        // onDestroy clears each of them.
        this.scanHandler = new Handler();
        this.reconnectHandler = new Handler();
        this.timeoutHandler = new Handler();
        this.retryHandler = new Handler();
        this.delayHandler = new Handler();
        PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        int wakeLockType = PowerManager.PARTIAL_WAKE_LOCK;
        String tag = "AbstractBluetoothLE24HService";
        // A partial wake lock keeps the CPU running with the screen off. It is created here and
        // released only through releaseWakeLock.
        this.wakeLock = powerManager.newWakeLock(wakeLockType, tag);
        this.alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // From API 34 a receiver registered at runtime has to declare its export behaviour, hence
        // the three-argument overload. Not exported: its actions come from this app (sent to its
        // own package) and from the system only.
        if(Build.VERSION.SDK_INT >= 34) {
            DispatchReceiver receiver = this.gattReceiver;
            IntentFilter filter = AbstractBluetoothLE24HService.createIntentFilter();
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            DispatchReceiver receiver = this.gattReceiver;
            IntentFilter filter = AbstractBluetoothLE24HService.createIntentFilter();
            this.registerReceiver(receiver, filter);
        }

        int sdkInt = Build.VERSION.SDK_INT;
        // Minimum importance keeps the persistent notification as unobtrusive as a channel allows.
        int channelImportance = NotificationManager.IMPORTANCE_MIN;
        // Below API 26 no channel is created and startForeground is never called.
        if(sdkInt >= 26) {
            String channelId = "jp.co.lanrato.prospex.network";
            String channelName = this.getResources().getString(R.string.channel_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            int pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            Intent activityIntent = new Intent(this.getApplicationContext(), LoadScreenActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, activityIntent, pendingFlags);

            Notification.Builder notificationBuilder = new Notification.Builder(this, "jp.co.lanrato.prospex.network");
            Notification.Builder builder = notificationBuilder
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher_foreground);

            // From API 34 the foreground service needs a granted location permission
            if(sdkInt >= 34) {
                Context context = this.getApplicationContext();
                String permission = "android.permission.ACCESS_COARSE_LOCATION";
                // 0 is PackageManager.PERMISSION_GRANTED. The service skips going foreground only
                // when neither coarse nor fine location is granted.
                if(ContextCompat.checkSelfPermission(context, permission) != 0) {
                    Context context2 = this.getApplicationContext();
                    String permission2 = "android.permission.ACCESS_FINE_LOCATION";
                    if(ContextCompat.checkSelfPermission(context2, permission2) != 0) {
                        return;
                    }
                }

                try {
                    this.startForeground(1, builder.build());
                    return;
                } catch(SecurityException exception) {
                    exception.printStackTrace();
                    return;
                }
            }

            this.startForeground(1, builder.build());
        }
    }

    @Override
    public final void onDestroy() {
        // The receiver registered in onCreate is removed first. Then every handler is cleared, so
        // no delayed runnable runs against the destroyed service.
        this.unregisterReceiver(this.gattReceiver);
        if(this.scanHandler != null) {
            this.scanHandler.removeCallbacksAndMessages(null);
        }
        if(this.reconnectHandler != null) {
            this.reconnectHandler.removeCallbacksAndMessages(null);
        }
        if(this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        if(this.retryHandler != null) {
            this.retryHandler.removeCallbacksAndMessages(null);
        }
        if(this.delayHandler != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
        }
        // stopScan and releaseWakeLock both check their own state, so they are called even if no
        // scan ran or the lock was never held.
        this.stopScan();
        this.releaseWakeLock();
        if(this.alarmManager != null && this.alarmIntent != null) {
            this.alarmManager.cancel(this.alarmIntent);
        }
        // bindIntent marks a bindService call, which is unbound even before bleService is set.
        if(this.bindIntent != null) {
            this.unbindService(this.serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command reruns startWatchSync. START_STICKY asks the system to recreate the
        // service after it is killed, and since the intent is ignored, the null intent of such a
        // restart needs no handling.
        this.startWatchSync();
        return START_STICKY;
    }
}
