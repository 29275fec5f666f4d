package jp.co.lanrato.prospex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import java.util.concurrent.TimeUnit;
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
 * Prints the texts of each screen and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.installPlayServices();
        Activity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        show(splash, "1-splash");
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice instanceof AlertDialog && notice.isShowing()) {
            ((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Host.grantPermissions(splash);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        show(splash, "2-splash-setup");
        Activity top = Host.follow(splash, TopScreenActivity.class).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        show(top, "3-home");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : Host.texts(activity)) {
            System.out.println("   " + text);
        }
        System.out.println("   -> " + Host.savePng(activity, name));
    }
}
