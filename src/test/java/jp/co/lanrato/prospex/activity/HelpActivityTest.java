/*
 * Robolectric tests drive the help screen and the licence screen by tapping their rows and
 * checking what each tap opens. The help() helper builds the screen with the static watch model at
 * 0 and moves the main looper on a second, so the first tap gets past the rows' tap guard. The
 * view() helper taps a row and returns the ACTION_VIEW intent that it started. The tests check the
 * version label, four tutorial dialogs with their modes and page counts, the outside links, a
 * manual PDF that depends on the last watch model, the case where no PDF app is found, and the
 * licence text and back button.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import app.guide.TutorialDialogFragment;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.view.IndicatorView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J4 (help) and J5 (licence). */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Sets the static LoadScreenActivity.watchModel to 0 before building, so the manual row starts
     * from the model 0 PDF (S830) even if another test changed that field.
     */
    private static HelpActivity help() {
        LoadScreenActivity.watchModel = 0;
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // uptime past the rows' 1 s tap guard
        return help;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent from
     * its own tap; if the tap started nothing, the null intent makes getAction throw and the test
     * fails.
     */
    private static Intent view(Activity activity, int row) {
        activity.findViewById(row).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void helpShowsVersionTheFourTutorialsAndTheOutsideLinks() throws Exception {
        HelpActivity help = help();
        String version = help.getPackageManager().getPackageInfo(help.getPackageName(), 0).versionName;
        assertEquals("Ver." + version, ((TextView) help.findViewById(R.id.app_version)).getText().toString());

        // rows and pages are paired by index, and the index is also the expected tutorial mode;
        // for example, the detailed spec row is mode 1 and its indicator has 4 pages.
        int[] rows = {R.id.help_cr2412_battery, R.id.help_detailed_spec, R.id.help_about_term, R.id.help_faq_and_troubleshooting};
        int[] pages = {3, 4, 6, 2};
        for (int i = 0; i < rows.length; i++) {
            // Each row has its own tap guard, so the clock moves on a second before every tap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            help.findViewById(rows[i]).performClick();
            TutorialDialogFragment tutorial = Host.tutorial(help);
            assertNotNull("tutorial shown", tutorial);
            assertEquals(i, tutorial.mode);
            assertEquals(pages[i], ((IndicatorView) tutorial.getDialog().findViewById(R.id.indicator)).getChildCount());
            // Closing through imageback must remove the tutorial, or the next pass would find the
            // previous dialog instead of a new one.
            tutorial.getDialog().findViewById(R.id.imageback).performClick();
            assertNull(Host.tutorial(help));
        }

        assertEquals("https://www.brand.example/jp-ja/app_privacy", view(help, R.id.help_privacy_notice).getDataString());
        assertEquals("https://www.brand.example/jp-ja", view(help, R.id.help_linking_with_app).getDataString());
        Intent manual = view(help, R.id.help_basic_handling);
        assertEquals("application/pdf", manual.getType());
        assertTrue(manual.getDataString().endsWith("/S830.pdf"));
        // commit() writes at once, and the next tap reads last_watch_model 1 and links to S810, so
        // the manual is chosen from preferences at tap time and not when the screen starts.
        help.getSharedPreferences("app_setting", 0).edit().putInt("last_watch_model", 1).commit();
        assertTrue(view(help, R.id.help_basic_handling).getDataString().endsWith("/S810.pdf"));

        help.findViewById(R.id.btn_header_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void manualRowWithoutAPdfAppKeepsTheHelpScreen() {
        HelpActivity help = help();
        // With checkActivities(true), startActivity throws when no activity can handle the intent,
        // as when no PDF app is installed; the screen must catch this, start nothing and stay
        // open.
        shadowOf(help.getApplication()).checkActivities(true);
        help.findViewById(R.id.help_basic_handling).performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
        assertFalse(help.isFinishing());
    }

    @Test
    public void licenceScreenShowsItsTextAndBackFinishes() {
        HelpActivity help = help();
        help.findViewById(R.id.help_app_license).performClick();
        // Host.follow takes the activity started by the licence row and hands back a controller
        // for LicenseActivity; the licence text must appear among its texts.
        LicenseActivity licence = Host.follow(help, LicenseActivity.class).get();
        assertTrue(Host.texts(licence).contains(licence.getString(R.string.a_license_text)));
        licence.findViewById(R.id.btn_header_back).performClick();
        assertTrue(licence.isFinishing());
    }
}
