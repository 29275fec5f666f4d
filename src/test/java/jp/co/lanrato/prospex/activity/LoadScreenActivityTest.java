/*
 * Robolectric tests follow the splash screen from process start to the home screen. Every test
 * except the last first installs Play services through Host; the last leaves them out and checks
 * that a dialog stops the start there. On first boot a privacy notice comes first, OK leads to a
 * permission request, and granting it and letting 3 s pass creates the data folders, clears
 * first_boot_flag and starts the home screen once. A later boot that already has its permissions
 * asks for none and restores the last watch model from preferences. A splash recreated while it
 * asks for permissions must still start home only once.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J1: process start, splash, Play services gate, first-boot notice, permissions, data folders, home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadScreenActivityTest {

    @Test
    public void firstBootNoticeLeadsThroughPermissionsToSetupAndHome() {
        Host.installPlayServices();
        LoadScreenActivity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull("privacy notice shown", notice);
        assertTrue(Host.texts(splash).contains(splash.getString(R.string.Pcep_Information_Title)));
        File data = new File(splash.getExternalFilesDir(null), "prospex_data");
        // Nothing is created before OK, so folder set-up must wait until the notice is accepted.
        assertFalse("nothing set up before the notice is accepted", new File(data, "S830/climb_data").exists());

        ((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by OK, which includes the permission request checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("permissions asked after OK", shadowOf(splash).getLastRequestedPermission());
        Host.grantPermissions(splash);
        // Moves the clock 3 s so that delayed work posted after the grant runs, up to starting the
        // home screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Slots 0 to 6 each need both a climb_plan and a last_synced_climb_plan folder under S830;
        // for S810 only climb_data is checked.
        for (int i = 0; i < 7; i++) {
            assertTrue(new File(data, "S830/climb_plan/climb_plan_" + i).isDirectory());
            assertTrue(new File(data, "S830/last_synced_climb_plan/climb_plan_" + i).isDirectory());
        }
        assertTrue(new File(data, "S810/climb_data").isDirectory());
        // The default is true, so reading false proves that the flag was actually written.
        assertFalse(splash.getSharedPreferences("app_setting", 0).getBoolean("first_boot_flag", true));
        Host.follow(splash, TopScreenActivity.class);
        // Host.follow has already used up one TopScreenActivity intent; any intents left must not
        // start home again.
        for (Intent other; (other = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse("home started once", String.valueOf(other.getComponent()).contains("TopScreenActivity"));
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterBootWithPermissionsGrantedSetsUpOnceForTheLastModel() {
        Host.installPlayServices();
        Application app = RuntimeEnvironment.getApplication();
        // Preferences as a previous run would leave them: notice already accepted and last model
        // 1.
        app.getSharedPreferences("app_setting", 0).edit().putBoolean("first_boot_flag", false).putInt("last_watch_model", 1).commit();
        // All five permissions are granted before building, so the splash must not request any of
        // them.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_MEDIA_IMAGES");
        LoadScreenActivity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getLastRequestedPermission());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The static watchModel takes its value from last_watch_model in preferences.
        assertEquals(1, LoadScreenActivity.watchModel);
        Host.follow(splash, TopScreenActivity.class);
        assertEquals("home started once", null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashRecreatedWhileAskingForPermissionsGoesHomeOnce() {
        Host.installPlayServices();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", 0).edit().putBoolean("first_boot_flag", false).commit();
        // recreate() destroys and rebuilds the splash before the grant, while the permission
        // request is still open; get() returns the new instance, and the grant goes to it.
        LoadScreenActivity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().recreate().get();
        Host.grantPermissions(splash);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Host.follow(splash, TopScreenActivity.class);
        for (Intent other; (other = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse("home started once", String.valueOf(other.getComponent()).contains("TopScreenActivity"));
        }
    }

    @Test
    public void withoutPlayServicesTheSplashShowsItsDialogAndGoesNoFurther() {
        // Play services are not installed here, unlike in the other tests.
        LoadScreenActivity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertTrue(Host.texts(splash).contains(splash.getString(R.string.Alld_Message_No_google_play_service)));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Even after 3 s, nothing has been started and no folder exists, so the dialog stops the
        // start completely.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertFalse(new File(splash.getExternalFilesDir(null), "prospex_data/S830/climb_data").exists());
    }
}
