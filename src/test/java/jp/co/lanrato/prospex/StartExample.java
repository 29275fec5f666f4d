/*
 * Walks the app as a user would: splash, home, the first tutorial, the main menu, help, the help
 * tutorial and the licence screen, moving forward by pressing the same buttons a user would. For
 * each screen, show prints its visible texts and writes a PNG through Host. The main-looper clock
 * is advanced after each step, so delayed work such as screen changes has run before the next
 * screen is read.
 */
package jp.co.lanrato.prospex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.activity.HelpActivity;
import jp.co.lanrato.prospex.activity.LicenseActivity;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.TopScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its user would, with Robolectric as the host: `mvn -q test -Dtest=StartExample`.
 * Goes from the splash to the home screen, then by its buttons to the tutorial, help and licence screens,
 * and prints the texts of each screen and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Must come before the splash is built, because the splash asks for this package.
        Host.installPlayServices();
        Activity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        show(splash, "1-splash");
        Dialog notice = ShadowDialog.getLatestDialog();
        // If a notice dialog is showing over the splash, its positive button is pressed to accept
        // it.
        if (notice instanceof AlertDialog && notice.isShowing()) {
            ((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        Host.grantPermissions(splash);
        // Advances the main-looper clock by three seconds and runs what falls due, including the
        // splash's move to the home screen that follow expects.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        show(splash, "2-splash-setup");
        Activity top = Host.follow(splash, TopScreenActivity.class).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        show(top, "3-home");
        // Starting with the S830 brings up the first tutorial as a dialog, and imageback closes
        // it.
        top.findViewById(R.id.start_s830_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(top, "4-first-tutorial");
        ShadowDialog.getLatestDialog().findViewById(R.id.imageback).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(top, "5-home-notice");
        // Closing the intro notice shows the main menu without any wait, so the screen is captured
        // at once.
        top.findViewById(R.id.intro_close_button).performClick();
        show(top, "6-main-menu");
        top.findViewById(R.id.help_button).performClick();
        Activity help = Host.follow(top, HelpActivity.class).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(help, "7-help");
        // This help entry opens the tutorial dialog again, which is closed the same way before the
        // licence entry is pressed.
        help.findViewById(R.id.help_about_term).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(help, "8-help-tutorial");
        ShadowDialog.getLatestDialog().findViewById(R.id.imageback).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        help.findViewById(R.id.help_app_license).performClick();
        show(Host.follow(help, LicenseActivity.class).get(), "9-licence");
    }

    /**
     * Prints a header naming the screen and activity, then each visible text, then the path of the
     * saved PNG.
     */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : Host.texts(activity)) {
            System.out.println("   " + text);
        }
        System.out.println("   -> " + Host.savePng(activity, name));
    }
}
