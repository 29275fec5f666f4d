/*
 * Drives the record detail screen end to end against one record placed on disk. It checks each
 * formatted value, picks weather in the dialog, and types a title, note and comment. It then
 * leaves the screen, re-reads the records and reopens the detail to see that all of it persisted.
 * The static open helper is shared with the graph and photo tests, which need the same
 * first-record detail. WatchSettings and AppHelpers hold static state, so the test sets what it
 * needs up front and clears the settings instance at the end.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.widget.ListView;
import android.widget.TextView;
import app.settings.RecordData;
import app.settings.WatchSettings;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J10: the record's values, the weather dialog, and edits that survive a reload of the records. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Test
    public void showsValuesAndKeepsWeatherAndEditsAcrossAReload() {
        Application app = RuntimeEnvironment.getApplication();
        RecordFolders.reset(app);
        // A record dated 2021/03/07 06:32:15 with twelve altitude samples; the lowest, 1260, is
        // the first and the highest, 1388, is the last.
        RecordFolders.place(app, 2021, 3, 7, 6, 32, 15, 1260, 1262, 1275, 1302, 1340, 1388);
        AppHelpers.loadRecords(app);
        WatchSettings settings = WatchSettings.getInstance();
        // With these two units the expected strings below are in metres and kilojoules.
        settings.altitudeUnit = 0;
        settings.energyUnit = 1;
        ActivityController<RecordDetailActivity> controller = open();
        RecordDetailActivity detail = controller.get();
        assertEquals("2021/03/07 (SUN)", text(detail, R.id.record_detail_date_text));
        assertEquals("1388m / " + AppHelpers.formatTime(detail, 6, 37), text(detail, R.id.record_detail_max_altitude));
        assertEquals("1260m / " + AppHelpers.formatTime(detail, 6, 32), text(detail, R.id.record_detail_min_altitude));
        assertEquals("1310m / " + AppHelpers.formatTime(detail, 11, 44), text(detail, R.id.record_detail_goal_altitude));
        // The expected elapsed time equals the goal time minus the start: 11:44 − 6:32 = 5:12.
        assertEquals("5:12", text(detail, R.id.record_detail_elapsed));
        assertEquals("1230m", text(detail, R.id.record_detail_ascent));
        assertEquals("1180m", text(detail, R.id.record_detail_descent));
        assertEquals("1536m/h", text(detail, R.id.record_detail_ascent_speed));
        assertEquals("8786kJ", text(detail, R.id.record_detail_calories));
        assertEquals("2021/03/07 | 06:32:15", text(detail, R.id.record_detail_title_input));

        // weather: rain and snow picked in the dialog's two lists
        detail.findViewById(R.id.record_detail_weather_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.weather_list_1), 2);
        pick(dialog.findViewById(R.id.weather_list_2), 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so any work the positive button queued has run before the screen
        // is left.
        ShadowLooper.idleMainLooper();

        ((TextView) detail.findViewById(R.id.record_detail_title_input)).setText("Ridge walk");
        ((TextView) detail.findViewById(R.id.record_detail_note_input)).setText("Left at dawn");
        ((TextView) detail.findViewById(R.id.record_detail_comment_input)).setText("Cold summit");
        // Pausing and stopping is the only step between the edits and the reload, so it is what
        // must write them out.
        controller.pause().stop();

        // Dropping the in-memory list makes the following load and the reopened screen see what
        // was written, rather than the objects edited above.
        AppHelpers.records = null;
        AppHelpers.loadRecords(app);
        RecordData saved = AppHelpers.getRecords().get(0);
        assertEquals("RAIN", saved.weather1);
        assertEquals("SNOW", saved.weather2);
        RecordDetailActivity again = open().get();
        assertEquals("Ridge walk", text(again, R.id.record_detail_title_input));
        assertEquals("Left at dawn", text(again, R.id.record_detail_note_input));
        assertEquals("Cold summit", text(again, R.id.record_detail_comment_input));
        WatchSettings.instance = null; // static: later tests start from the defaults
    }

    /** Opens the first record's detail as the record list does. */
    static ActivityController<RecordDetailActivity> open() {
        // The detail reads which record to show from this static index, so it must be set before
        // the activity is built; setup() runs it through create, start and resume.
        AppHelpers.selectedIndex = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("type", 0);
        return Robolectric.buildActivity(RecordDetailActivity.class, intent).setup();
    }

    private static void pick(ListView list, int row) {
        // Robolectric lays out no rows on its own; populating them lets getChildAt(row) return the
        // row to click.
        shadowOf(list).populateItems();
        list.getChildAt(row).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
