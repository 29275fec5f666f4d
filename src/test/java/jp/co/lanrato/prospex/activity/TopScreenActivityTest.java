/*
 * Tests the home screen through its views. home() builds TopScreenActivity with window focus and
 * drains the main looper so HomeFragment is in place, click() taps a view by id, and next() pops
 * the short class name of the next started activity. The @Before resets two statics and reloads
 * settings so each test starts from the S830. The tests cover choosing a model, the notice that
 * holds back menu taps, fragment recreation, the slide menu's two positions and the record-added
 * notice after a Bluetooth result.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.guide.HomeFragment;
import app.settings.WatchSettings;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J2: the home screen (TopScreenActivity + HomeFragment). */
@RunWith(RobolectricTestRunner.class)
public class TopScreenActivityTest {

    @Before
    public void lastModelIsS830() {
        // Puts back statics other tests change: not opened from settings, model 0, whose settings
        // are then loaded.
        HomeFragment.openedFromSettings = false;
        LoadScreenActivity.watchModel = 0;
        WatchSettings.loadSettings(RuntimeEnvironment.getApplication());
    }

    private static TopScreenActivity home() {
        // Window focus and the idle give layout and posted fragment work time to finish before
        // tests read sizes and visibility.
        TopScreenActivity top = Robolectric.buildActivity(TopScreenActivity.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which lets a test assert that a tap did nothing.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void choosingAModelSavesItReloadsItsDataAndOpensTheMainMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // Saves a different weight per model: 77 - model * 22 gives 55 for model 1 and 77 for
        // model 0; the loop ends on model 0 so the screen opens as the S830.
        RecordFolders.folders(context);
        for (int model = 1; model >= 0; model--) {
            LoadScreenActivity.watchModel = model;
            WatchSettings.loadSettings(context);
            WatchSettings.getInstance().setUserWeight(77 - model * 22);
            WatchSettings.saveSettings(context);
        }
        TopScreenActivity top = home();

        // Choosing the S810 stores last_watch_model 1 and reloads that model's settings, so the
        // weight reads 55, and the plan list is hidden.
        click(top, R.id.start_s810_button);
        assertEquals(1, top.getSharedPreferences("app_setting", 0).getInt("last_watch_model", 0));
        assertEquals("S810 settings loaded", 55, WatchSettings.getInstance().getUserWeight(), 0.01);
        assertEquals(View.VISIBLE, top.findViewById(R.id.main_menu_panel).getVisibility());
        assertEquals("no plan list for S810", View.GONE, top.findViewById(R.id.plan_list_button).getVisibility());

        // After a second the notice is up; closing it and the menu returns to the secondary panel,
        // where choosing the S830 reloads weight 77.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(top, R.id.intro_close_button);
        click(top, R.id.close_icon);
        assertEquals(View.VISIBLE, top.findViewById(R.id.secondary_panel).getVisibility());
        click(top, R.id.start_s830_button);
        assertEquals(0, top.getSharedPreferences("app_setting", 0).getInt("last_watch_model", 1));
        assertEquals("S830 settings loaded", 77, WatchSettings.getInstance().getUserWeight(), 0.01);
        assertEquals(View.VISIBLE, top.findViewById(R.id.plan_list_button).getVisibility());
    }

    @Test
    public void mainMenuOpensEachScreenOnceTheNoticeIsClosed() {
        TopScreenActivity top = home();
        click(top, R.id.start_s830_button);
        // The notice appears within a second; while it shows, plan_list_button starts nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, top.findViewById(R.id.help_screen_s830).getVisibility());
        click(top, R.id.plan_list_button);
        assertNull("taps wait for the notice", next(top));
        click(top, R.id.intro_close_button);
        assertEquals(View.GONE, top.findViewById(R.id.help_screen_s830).getVisibility());

        click(top, R.id.plan_list_button);
        assertEquals(".activity.PlanListActivity", next(top));
        click(top, R.id.record_list_button);
        assertEquals(".activity.RecordListActivity", next(top));
        click(top, R.id.help_button);
        assertEquals(".activity.HelpActivity", next(top));
        // A further second passes before settings is tapped; opening settings also finishes the
        // home screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(top, R.id.settings_button);
        assertEquals(".activity.SettingActivity", next(top));
        assertTrue(top.isFinishing());
    }

    @Test
    public void aRecreatedHomeScreenKeepsOneHomeFragment() {
        // After recreate() the restored HomeFragment must be the only one, and homeFragment must
        // point at that instance.
        TopScreenActivity top = Robolectric.buildActivity(TopScreenActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> homes = new ArrayList<>();
        for (Fragment fragment : top.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) homes.add(fragment);
        }
        assertEquals(1, homes.size());
        assertSame(homes.get(0), top.homeFragment);
    }

    @Test
    public void slideMenuOpensAndCloses() {
        TopScreenActivity top = home();
        // Focus is given again after layout; the open and closed menu positions are the view
        // height minus go_home and minus go_2.
        top.onWindowFocusChanged(true);
        HomeFragment fragment = top.homeFragment;
        int height = fragment.getView().getHeight();
        assertTrue(height > 0);
        float open = height - top.getResources().getDimensionPixelSize(R.dimen.go_home);
        float closed = height - top.getResources().getDimensionPixelSize(R.dimen.go_2);

        click(top, R.id.menu_icon);
        // One second covers the menu animation; the 1 px tolerance allows for rounding.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(open, fragment.menuSection.getY(), 1);
        click(top, R.id.menu_icon);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(closed, fragment.menuSection.getY(), 1);
    }

    @Test
    public void bluetoothPairingResultShowsTheRecordAddedNoticeFor2Seconds() {
        // Scan and connect permissions are granted so the Bluetooth button reaches its start
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        TopScreenActivity top = home();
        click(top, R.id.blue_tooth_button);
        Dialog pairing = ShadowDialog.getLatestDialog();
        assertTrue(pairing.isShowing());
        List<String> texts = Host.texts(top);
        assertTrue(texts.toString(), texts.contains(top.getString(R.string.ble_sync_start_message)));
        assertTrue(texts.contains(top.getString(R.string.ble_start)));

        // The start view launches the scan for a result; RESULT_OK with the
        // ACTION_SHOW_RECORD_ADDED extra shows top.text, which is hidden again after 2 seconds.
        pairing.findViewById(R.id.tv_centos_data_AppProspexCtasSSBC_C5I1).performClick();
        Intent scan = shadowOf(top).getNextStartedActivityForResult().intent;
        assertNotNull(scan.getComponent());
        shadowOf(top).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(
                "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED", true));
        assertEquals(View.VISIBLE, top.text.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, top.text.getVisibility());
    }
}
