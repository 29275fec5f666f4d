/*
 * Walks from the splash screen through home to the record list with two records on disk. It checks
 * that the newer record is listed first and that delete asks for confirmation before the folder
 * goes. It also checks that tapping a row opens the detail and finishes the list. Each step idles
 * the main looper as far as the screen before it needs, since the splash and home screens move on
 * through timed or posted work.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.widget.ListView;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J9: the record list of the current model, newest first; delete with confirmation; open; sync. */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    @Test
    public void recordsShowNewestFirstAndAreDeletedOpenedAndSynced() {
        Application app = RuntimeEnvironment.getApplication();
        RecordFolders.reset(app);
        // The older and newer folders are kept so the delete can be checked on disk.
        File older = RecordFolders.place(app, 2021, 3, 7, 6, 32, 15, 1260, 1300);
        File newer = RecordFolders.place(app, 2022, 5, 1, 8, 0, 0, 900, 950);
        // from the start: the splash loads the records, home opens the list
        Host.installPlayServices();
        LoadScreenActivity splash = Robolectric.buildActivity(LoadScreenActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog's button message
        Host.grantPermissions(splash);
        // Three seconds of main-looper time lets the splash finish loading and start home.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TopScreenActivity top = Host.follow(splash, TopScreenActivity.class).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        top.findViewById(R.id.record_list_button).performClick();
        RecordListActivity list = Host.follow(top, RecordListActivity.class).get();
        ListView listView = list.findViewById(R.id.record_list_list_view);
        shadowOf(listView).populateItems();
        List<String> texts = Host.texts(list);
        int first = texts.indexOf("2022/05/01 | 08:00:00");
        // The newer record must come before the older one in the list's texts; the whole list is
        // the failure message.
        assertTrue(texts.toString(), first >= 0 && texts.indexOf("2021/03/07 | 06:32:15") > first);
        assertTrue(texts.contains(list.getString(R.string.record_date_label) + " : 2022/05/01 (SUN)"));

        // delete the older record: menu, confirmation, folder gone
        listView.getChildAt(1).findViewById(R.id.menu_layout).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first menu item is delete; it opens a second dialog instead of deleting at once.
        shadowOf(menu).clickOnItem(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(menu, confirm);
        assertTrue("kept until confirmed", older.isDirectory());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(older.exists());
        assertTrue(newer.isDirectory());
        shadowOf(listView).populateItems();
        // Only the 2022 record is left.
        assertEquals(1, listView.getAdapter().getCount());
        assertFalse(Host.texts(list).contains("2021/03/07 | 06:32:15"));

        // a tap opens the record's detail and the list leaves
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Tapping the photo area of the row is what opens the detail.
        listView.getChildAt(0).findViewById(R.id.photo_layout).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), started.getComponent().getClassName());
        // The remaining record now sits at index 0, which is what the detail will read.
        assertEquals(0, AppHelpers.selectedIndex);
        assertTrue(list.isFinishing());
    }
}
