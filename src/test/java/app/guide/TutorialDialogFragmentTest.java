/*
 * Robolectric tests that open the tutorial dialog from the help screen, and from the first S810
 * choice on the top screen. They page through its ViewPager and check each page's step title, icon
 * and body and the indicator dots. page moves the pager, idles the main looper, checks the dots
 * and returns the shown step's title; title reads the dialog heading. Host.tutorial returns the
 * open dialog of an activity, and null once it is closed.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.settings.WatchSettings;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.HelpActivity;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.TopScreenActivity;
import jp.co.lanrato.prospex.view.IndicatorView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J3: the tutorial dialog's guide pages and dots. */
@RunWith(RobolectricTestRunner.class)
public class TutorialDialogFragmentTest {

    /** Moves to a page and returns its step title; checks the dot count and the current dot. */
    private static String page(TutorialDialogFragment tutorial, int position, int dots, int current) {
        ((ViewPager) tutorial.getDialog().findViewById(R.id.viewpager)).setCurrentItem(position);
        // The page change settles on the main looper, so the looper is idled before the dots and
        // pages are read.
        shadowOf(Looper.getMainLooper()).idle();
        IndicatorView indicator = tutorial.getDialog().findViewById(R.id.indicator);
        assertEquals(dots, indicator.getChildCount());
        // Exactly one dot, the one at the current index, must be activated.
        for (int i = 0; i < dots; i++) {
            assertEquals("dot " + i + " on page " + position, i == current, indicator.getChildAt(i).isActivated());
        }
        // Only the step fragment with the matching index and a view counts; other pages the pager
        // keeps are skipped.
        for (Fragment fragment : tutorial.getChildFragmentManager().getFragments()) {
            GuideStepFragment step = (GuideStepFragment) fragment;
            if (step.stepIndex == position && step.getView() != null) {
                assertNotNull(step.iconView.getDrawable());
                assertTrue(step.bodyView.getText().length() > 0);
                return step.titleView.getText().toString();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static String title(TutorialDialogFragment tutorial) {
        return ((TextView) tutorial.getDialog().findViewById(R.id.tutorial_title)).getText().toString();
    }

    @Test
    public void helpShowsTheS830ModeGuidePageByPage() {
        // Set before the activity is built; with this value the help row opens the S830 guide, as
        // the title check shows.
        LoadScreenActivity.watchModel = 0;
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // uptime past the row's 1 s tap guard
        help.findViewById(R.id.help_detailed_spec).performClick();
        TutorialDialogFragment tutorial = Host.tutorial(help);
        String modes = help.getString(R.string.txt_guide_mode);
        assertEquals(help.getString(R.string.a_tutorial_title_s830), title(tutorial));
        // Four pages, where index 0 reads 01 and index 2 reads 03, so step titles number the pages
        // from one.
        assertEquals(modes + " 01", page(tutorial, 0, 4, 0));
        assertEquals(modes + " 03", page(tutorial, 2, 4, 2));
        // The back image closes the dialog, after which Host.tutorial returns null.
        tutorial.getDialog().findViewById(R.id.imageback).performClick();
        assertNull(Host.tutorial(help));
    }

    @Test
    public void aRecreatedHelpScreenKeepsTheChosenGuide() {
        LoadScreenActivity.watchModel = 0;
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.get().findViewById(R.id.help_detailed_spec).performClick();
        Host.tutorial(controller.get());
        // After recreation the dialog is found again with four pages, so the chosen guide survives
        // the rebuilt activity.
        controller.recreate();
        TutorialDialogFragment tutorial = Host.tutorial(controller.get());
        String modes = controller.get().getString(R.string.txt_guide_mode);
        assertEquals(modes + " 02", page(tutorial, 1, 4, 1));
        assertEquals(modes + " 03", page(tutorial, 2, 4, 2));
    }

    @Test
    public void firstS810ChoiceShowsTheWholeGuideOnceWithGroupedDots() {
        LoadScreenActivity.watchModel = 0;
        // Both statics are reset before the top screen is built, so the S810 choice counts as a
        // first one made outside settings.
        HomeFragment.openedFromSettings = false;
        WatchSettings.loadSettings(RuntimeEnvironment.getApplication());
        TopScreenActivity top = Robolectric.buildActivity(TopScreenActivity.class).setup().windowFocusChanged(true).get();
        top.findViewById(R.id.start_s810_button).performClick();
        TutorialDialogFragment tutorial = Host.tutorial(top);
        assertEquals(4, tutorial.mode);
        assertEquals(top.getString(R.string.help_s810), title(tutorial));
        // Dots are grouped by section: page 1 is the second of 2 dots, page 2 starts a new section
        // of 3 at its first dot, and page 9 is the second of 6.
        page(tutorial, 1, 2, 1);
        page(tutorial, 2, 3, 0);
        page(tutorial, 9, 6, 1);
        tutorial.getDialog().findViewById(R.id.imageback).performClick();

        // After closing and choosing S810 again, no tutorial appears, so the whole guide opens
        // only once.
        top.findViewById(R.id.close_icon).performClick();
        top.findViewById(R.id.start_s810_button).performClick();
        assertNull("shown once", Host.tutorial(top));
    }
}
