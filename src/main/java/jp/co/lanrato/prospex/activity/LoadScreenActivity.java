/*
 * Launch screen that gates startup on Play services availability, a one-time privacy notice and
 * runtime permissions, then prepares storage and loads the app's data. onCreate checks
 * availability, registers askCompletedReceiver for the local "ask_completed" broadcast, and then
 * either shows the notice or starts the permission chain. The permission methods and
 * onRequestPermissionsResult hand off to each other by request code: 13 or 12 for Bluetooth and 11
 * for the rest. The chain ends by setting permissionsGranted and, on API 31 and later or after any
 * prompt, sending "ask_completed". startAppSetup is guarded by setupStarted; it migrates old data
 * once, creates the folder tree, loads plans, settings and records, and posts two delayed tasks.
 */
package jp.co.lanrato.prospex.activity;

import jp.co.lanrato.prospex.others.AppHelpers;

import app.ui.DeferredTask;
import app.ui.DispatchReceiver;
import app.ui.DispatchRunnable;
import app.ui.ExitOrCancelListener;
import app.ui.InsetsListener;
import app.ui.ViewHelper;

import androidx.core.view.ViewCompat;

import app.guide.MessageDialogFragment;
import app.guide.PermissionRetryHost;

import app.settings.WatchSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.climb.ClimbPlanFiles;

import playservices.PlayServicesAvailability;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import jp.co.lanrato.prospex.R;

public class LoadScreenActivity extends FragmentActivity implements PermissionRetryHost {
    /**
     * Read from the last_watch_model preference in startAppSetup, with 0 as the default; it is
     * public and static, so other classes can read it once setup has run.
     */
    public static int watchModel;
    /**
     * Set to true below API 23, when the checked permissions are already granted, or when
     * onRequestPermissionsResult reaches its final step; onCreate reads it right after
     * requestPermissionsForSdk to decide whether to start setup at once.
     */
    public boolean permissionsGranted;
    /**
     * Registered for "ask_completed" in onCreate only after the Play services check passes, and
     * unregistered in onDestroy.
     */
    public final DispatchReceiver askCompletedReceiver = new DispatchReceiver(0, this);
    /**
     * Guard for startAppSetup; once set it stays true for the life of this activity instance.
     */
    private boolean setupStarted;

    public final void startAppSetup() {
        // Setup can be reached both directly and through the broadcast: it runs once.
        if (setupStarted) return;
        setupStarted = true;
        // Mode 0 is MODE_PRIVATE. The same app_setting file holds first_boot_flag, which onCreate
        // reads before this method clears it below.
        SharedPreferences sharedPreferences = getSharedPreferences("app_setting", 0);
        watchModel = sharedPreferences.getInt("last_watch_model", 0);
        // The layout is set only here, so the activity shows no content of its own while the
        // privacy notice or the permission prompts are up.
        setContentView(R.layout.activity_load_screen);
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainLayout), new InsetsListener(1));
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainLayout);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_slide_top);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_slide_bottom);
        // fillAfter keeps the layout in the bottom animation's end state once it finishes, instead
        // of snapping back to its start.
        loadAnimation2.setFillAfter(true);
        // Both animations are reset so they start from their first frame, and clearAnimation drops
        // any animation still attached before the top one starts.
        loadAnimation.reset();
        loadAnimation2.reset();
        linearLayout.clearAnimation();
        linearLayout.startAnimation(loadAnimation);
        // The flag defaults to true, so a fresh install takes this branch. The flag is written
        // false at the end of the branch whether or not the copy succeeded, so the migration is
        // tried at most once per install.
        if (sharedPreferences.getBoolean("first_boot_flag", true)) {
            // Move data from the shared external storage folder into the app's own folder
            Context applicationContext = getApplicationContext();
            // The source is prospex_data under the shared external storage root, and the
            // destination is a folder of the same name under the app-specific external files
            // directory.
            String srcPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "prospex_data";
            String destPath = applicationContext.getExternalFilesDir(null) + File.separator + "prospex_data";
            try {
                // Any exception from the copy is printed and swallowed, so a failed migration does
                // not stop startup.
                ClimbPlanFiles.copyDirectory(srcPath, destPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sharedPreferences.edit().putBoolean("first_boot_flag", false).apply();
        }
        // Create the data folders for each watch model
        File externalFilesDir = getApplicationContext().getExternalFilesDir(null);
        // mkdirs also creates missing parents, and the exists checks make each step a no-op on
        // later launches. The resulting tree for S830 is climb_plan and last_synced_climb_plan,
        // each with seven slots from climb_plan_0 to climb_plan_6, plus climb_data. S810 gets only
        // climb_data.
        File file = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830"));
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan"));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_0"));
        if (!file3.exists()) {
            file3.mkdirs();
        }
        File file4 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_1"));
        if (!file4.exists()) {
            file4.mkdirs();
        }
        File file5 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_2"));
        if (!file5.exists()) {
            file5.mkdirs();
        }
        File file6 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_3"));
        if (!file6.exists()) {
            file6.mkdirs();
        }
        File file7 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_4"));
        if (!file7.exists()) {
            file7.mkdirs();
        }
        File file8 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_5"));
        if (!file8.exists()) {
            file8.mkdirs();
        }
        File file9 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_plan/climb_plan_6"));
        if (!file9.exists()) {
            file9.mkdirs();
        }
        File file10 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan"));
        if (!file10.exists()) {
            file10.mkdirs();
        }
        File file11 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_0"));
        if (!file11.exists()) {
            file11.mkdirs();
        }
        File file12 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_1"));
        if (!file12.exists()) {
            file12.mkdirs();
        }
        File file13 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_2"));
        if (!file13.exists()) {
            file13.mkdirs();
        }
        File file14 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_3"));
        if (!file14.exists()) {
            file14.mkdirs();
        }
        File file15 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_4"));
        if (!file15.exists()) {
            file15.mkdirs();
        }
        File file16 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_5"));
        if (!file16.exists()) {
            file16.mkdirs();
        }
        File file17 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/last_synced_climb_plan/climb_plan_6"));
        if (!file17.exists()) {
            file17.mkdirs();
        }
        File file18 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S830/climb_data"));
        if (!file18.exists()) {
            file18.mkdirs();
        }
        File file19 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S810"));
        if (!file19.exists()) {
            file19.mkdirs();
        }
        File file20 = new File(ViewHelper.joinPath(externalFilesDir, "/prospex_data/S810/climb_data"));
        if (!file20.exists()) {
            file20.mkdirs();
        }
        // The loads run in a fixed order after the folder tree exists: both plan sets, then
        // settings, then records, then applyLocale, and finally resumeAutoSync, which is given
        // this activity.
        ClimbPlanFiles.loadClimbPlans(getApplicationContext());
        ClimbPlanFiles.loadLastSyncedPlans(getApplicationContext());
        WatchSettings.loadSettings(getApplicationContext());
        AppHelpers.loadRecords(getApplicationContext());
        WatchSettings.applyLocale(getApplicationContext());
        AppHelpers.resumeAutoSync(this);
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // both tasks run on the UI thread. The DeferredTask gets the layout and the bottom
        // animation after 1000 ms, and DispatchRunnable(0, this) runs after 2000 ms, one second
        // later.
        Handler handler = new Handler();
        handler.postDelayed(new DeferredTask(linearLayout, 0, loadAnimation2), 1000L);
        handler.postDelayed(new DispatchRunnable(0, this), 2000L);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AtomicBoolean atomicBoolean = PlayServicesAvailability.stateFlag;
        // Google Play services must be available before the app can start
        if (PlayServicesAvailability.checkAvailability(this, 12451000) != 0) {
            Resources resources = getResources();
            // On a nonzero result, resources are switched to Japanese if the app language is ja
            // and to English otherwise; for example, a device set to fr gets the English message.
            String str = !MainApplication.languageCode.equals("ja") ? "en" : "ja";
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = new Locale(str);
            resources.updateConfiguration(configuration, displayMetrics);
            // The dialog cannot be cancelled by back or an outside tap, so OK with its
            // ExitOrCancelListener is the only way to dismiss it. onCreate then returns without
            // registering the receiver or asking for permissions.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.Alld_Message_No_google_play_service);
            builder.setPositiveButton("OK", new ExitOrCancelListener(0));
            Dialog dialogCreate = builder.create();
            dialogCreate.setCancelable(false);
            dialogCreate.setCanceledOnTouchOutside(false);
            dialogCreate.show();
            return;
        }
        // Registered before any permission request, so the "ask_completed" broadcasts sent by the
        // request methods below, or later from onRequestPermissionsResult, reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.askCompletedReceiver, new IntentFilter("ask_completed"));
        // first_boot_flag is cleared only inside startAppSetup, so this notice comes back on every
        // launch until setup has run once. No permissions are requested on this path.
        if (getSharedPreferences("app_setting", 0).getBoolean("first_boot_flag", true)) {
            // Show the privacy policy notice on first boot
            String string = getString(R.string.Pcep_Information_Title);
            String string2 = getString(R.string.Pcep_Information_Message);
            String string3 = getString(R.string.Cmin_Dialog_Button_OK);
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            Bundle bundle2 = new Bundle();
            if (string != null) {
                bundle2.putString("MessageDialog.Key.TITLE", string);
            }
            if (string2 != null) {
                bundle2.putString("MessageDialog.Key.MESSAGE", string2);
            }
            if (string3 != null) {
                bundle2.putString("MessageDialog.Key.POSITIVE_BUTTON", string3);
            }
            messageDialogFragment.setArguments(bundle2);
            // Blocks dismissal by back or an outside touch once the fragment's dialog is shown.
            messageDialogFragment.setCancelable(false);
            Dialog dialog = messageDialogFragment.getDialog();
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            messageDialogFragment.show(getSupportFragmentManager(), "PrivacyPolicy");
            return;
        }
        // Reset before the request chain. Only branches that need no prompt set it true during
        // this call, so after a prompt it stays false and setup waits for "ask_completed".
        this.permissionsGranted = false;
        requestPermissionsForSdk();
        if (this.permissionsGranted) {
            startAppSetup();
        }
    }

    // Request code 13 and 12 ask for Bluetooth first, 11 asks for location and storage
    public final void requestPermissionsForSdk() {
        // Runtime permissions do not exist below API 23, so everything counts as granted and
        // onCreate starts setup directly, with no broadcast.
        if (Build.VERSION.SDK_INT < 23) {
            this.permissionsGranted = true;
            return;
        }
        // -1 is PackageManager.PERMISSION_DENIED, so one missing permission triggers a request for
        // the whole group. On API 33 and later, Bluetooth comes first and is followed by location
        // plus READ_MEDIA_IMAGES. On API 31 and 32, Bluetooth is followed by location plus the
        // legacy storage pair.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == -1) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 13);
                return;
            } else {
                requestLocationAndMediaPermissions();
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == -1) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 12);
                return;
            } else {
                requestLocationAndStoragePermissions();
                return;
            }
        }
        // Below API 31 there is no separate Bluetooth step, and all four permissions are requested
        // together under code 11. When they are already granted the flag is set without a
        // broadcast, because onCreate calls startAppSetup itself.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 11);
        } else {
            this.permissionsGranted = true;
        }
    }

    /**
     * Second step on API 33 and later, reached directly when Bluetooth is already granted or after
     * the code 13 result. When nothing is missing, it sets the flag and broadcasts
     * "ask_completed", which is what starts setup when this runs from onRequestPermissionsResult.
     */
    public final void requestLocationAndMediaPermissions() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == -1) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_MEDIA_IMAGES"}, 11);
        } else {
            this.permissionsGranted = true;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ask_completed"));
        }
    }

    /**
     * Same as requestLocationAndMediaPermissions, but for API 31 and 32, with READ and
     * WRITE_EXTERNAL_STORAGE in place of READ_MEDIA_IMAGES; it is reached directly or after the
     * code 12 result.
     */
    public final void requestLocationAndStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 11);
        } else {
            this.permissionsGranted = true;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ask_completed"));
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.askCompletedReceiver);
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Results are routed by request code: 13 continues to the media step, 12 to the storage
        // step, and any other code, in practice 11, ends the chain. For example, on API 33 with
        // nothing granted, the user sees prompt 13, then prompt 11, and then this broadcast fires.
        if (i == 13) {
            requestLocationAndMediaPermissions();
        } else {
            if (i == 12) {
                requestLocationAndStoragePermissions();
                return;
            }
            this.permissionsGranted = true;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ask_completed"));
        }
    }
}
