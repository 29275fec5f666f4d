/*
 * Exercises the settings screen against a setting.xml written by WatchSettings itself. The screen
 * must show those values and let the user change a switch, an alarm time, list choices, weights
 * and unit spinners. It must write them back on leaving, show them again when reopened, save
 * before sync, return home, restart in a chosen language and hold weights to their ranges in both
 * units. open clears the static settings and climb-plan caches, so each opening reads the files as
 * a fresh process would. The settings instance and the default locale are static, so tearDown
 * resets both.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import app.climb.ClimbPlanFiles;
import app.settings.WatchSettings;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J13: the settings screen shows setting.xml, changes each kind of setting, saves them and switches language. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Context context;
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    /**
     * Captured when the test instance is made, before any language change, so tearDown can put it
     * back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LoadScreenActivity.watchModel = 0;
        RecordFolders.folders(context);
        // A setting.xml written by the app's own writer.
        WatchSettings.instance = null;
        // Clearing the instance just above makes getInstance start from its defaults before these
        // fields are set and written.
        WatchSettings s = WatchSettings.getInstance();
        s.appLanguage = 0;
        s.timeFormat = 1;
        s.backLightIndex = 2;
        s.powerSavingIndex = 2;
        s.alarm1Active = true;
        s.alarm1Hour = 7;
        s.alarm1Minute = 30;
        s.worldTimeZoneIndex = 45;
        s.userWeight = 70;
        WatchSettings.saveSettings(context);
        open();
    }

    @After
    public void tearDown() {
        // the static settings and locale outlive the test: leave neither in Japanese
        WatchSettings.instance = null;
        Locale.setDefault(locale);
    }

    /** Opens the screen as in a fresh process: settings are read from setting.xml. */
    private void open() {
        WatchSettings.instance = null;
        ClimbPlanFiles.climbPlans = null;
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as work that a click or a dialog posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void choose(int rowId, int item) {
        activity.findViewById(rowId).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // No row view is passed; the dialog's item listener is given only the position.
        list.performItemClick(null, item, item);
        idle();
    }

    /** Types a value into the weight dialog opened by the row and presses OK. */
    private void enterWeight(int rowId, String value) {
        activity.findViewById(rowId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_number)).setText(value);
        d.findViewById(R.id.btn_number_ok).performClick();
        idle();
        // The dialog must close on OK even for out-of-range or empty input, which the range test
        // relies on.
        assertFalse(d.isShowing());
    }

    private String settingXml() throws Exception {
        // Read as UTF-8 so the checks below can search the raw XML.
        return new String(Files.readAllBytes(new File(context.getExternalFilesDir(null), "prospex_data/S830/setting.xml").toPath()), "UTF-8");
    }

    @Test
    public void settingsAreShownChangedSavedAndReadBack() throws Exception {
        // first visit: a notice, closed by its OK
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btn_ok).performClick();
        assertFalse(notice.isShowing());

        // what setting.xml holds
        assertEquals("24-hour", text(R.id.txt_gender));
        // Written values and what they must show: backLightIndex 2 shows 4 seconds, and alarm 1 at
        // 7:30 shows 07:30 in 24-hour format. Zone index 45 shows Tokyo, weight 70 shows 70kg, and
        // powerSavingIndex 2 shows 1 hour.
        assertEquals("4 seconds", text(R.id.txt_goal));
        assertEquals("07:30", text(R.id.txt_alarm_ch_1));
        assertTrue(((Switch) activity.findViewById(R.id.scb_notify)).isChecked());
        assertEquals("Tokyo", text(R.id.txt_language));
        assertEquals("70kg", text(R.id.txt_target_weight));
        assertEquals("1 hour", text(R.id.txt_stand_reminder));

        // a switch, an alarm time, choice dialogs, a weight, unit spinners
        activity.findViewById(R.id.scb_auto_sync).performClick();
        activity.findViewById(R.id.txt_alarm_ch_2).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:45 is shown as written because the format is still 24-hour at this point.
        picker.updateTime(18, 45);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("18:45", text(R.id.txt_alarm_ch_2));
        choose(R.id.layout_time_settings, 0);
        assertEquals("12-hour", text(R.id.txt_gender));
        // Item 3 shows 5 seconds and is saved as back_light_time 5 below.
        choose(R.id.layout_goal, 3);
        assertEquals("5 seconds", text(R.id.txt_goal));
        // Item 14 is London, and the list position itself is saved as world_time_zone_index 14.
        choose(R.id.layout_language, 14);
        assertEquals("London", text(R.id.txt_language));
        enterWeight(R.id.layout_weight_settings, "25");
        assertEquals("25kg", text(R.id.txt_weight));
        ((Spinner) activity.findViewById(R.id.spr_pressure)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spr_weight)).setSelection(1);
        idle();
        // With the weight spinner on pounds, the 25 kg entry shows as 25 × 2.2 = 55 lb.
        assertEquals("55lb", text(R.id.txt_weight));

        // leaving the screen saves setting.xml
        controller.pause().stop();
        String xml = settingXml();
        assertTrue(xml, xml.contains("<sync_time_auto>true</sync_time_auto>"));
        // Setting a time does not switch alarm 2 on.
        assertTrue(xml, xml.contains("<alarm_02><isActive>false</isActive><time>18:45:00</time></alarm_02>"));
        assertTrue(xml, xml.contains("<time_format>0</time_format>"));
        assertTrue(xml, xml.contains("<back_light_time>5</back_light_time>"));
        // Weight is stored in kilograms, 25.0, whatever unit is shown.
        assertTrue(xml, xml.contains("<luggage_weight>25.0</luggage_weight>"));
        assertTrue(xml, xml.contains("<pressure_unit>1</pressure_unit>"));
        assertTrue(xml, xml.contains("<weight_unit>1</weight_unit>"));
        assertTrue(xml, xml.contains("<world_time_zone_index>14</world_time_zone_index>"));
        controller.destroy();

        // reopening shows the saved values
        open();
        assertTrue(((Switch) activity.findViewById(R.id.scb_auto_sync)).isChecked());
        // The same 18:45 is now shown in 12-hour form, because time format 0 was saved.
        assertEquals("06:45 PM", text(R.id.txt_alarm_ch_2));
        assertEquals("12-hour", text(R.id.txt_gender));
        assertEquals("5 seconds", text(R.id.txt_goal));
        assertEquals("London", text(R.id.txt_language));
        assertEquals("55lb", text(R.id.txt_weight));
        // The stored 70 kg target, shown as 70 × 2.2 = 154 lb.
        assertEquals("154lb", text(R.id.txt_target_weight));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spr_pressure)).getSelectedItemPosition());

        // "sync" saves first
        new File(context.getExternalFilesDir(null), "prospex_data/S830/setting.xml").delete();
        // The file was deleted just above, so finding it again proves that sync writes the
        // settings out.
        activity.findViewById(R.id.layout_sync).performClick();
        assertTrue(settingXml().contains("<weight_unit>1</weight_unit>"));

        // back returns to the home screen
        activity.findViewById(R.id.layout_back_home).performClick();
        assertEquals(TopScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLanguageChangeRestartsTheScreenInThatLanguage() {
        // Japanese first, then back to English, so the second call also checks a restart out of
        // Japanese.
        chooseLanguage(2, "設定", "日本語", "24時間表示");
        chooseLanguage(1, "Settings", "English", "24-hour");
    }

    /** Picks a language; the screen restarts and shows its title, the language's label and the time format in it. */
    private void chooseLanguage(int item, String title, String label, String timeFormat) {
        choose(R.id.txt_mode, item);
        // A language choice finishes the screen; the new SettingActivity it started is built and
        // checked.
        assertTrue(activity.isFinishing());
        activity = Host.follow(activity, SettingActivity.class).get();
        assertTrue(Host.texts(activity).contains(title));
        assertEquals(label, text(R.id.txt_mode));
        assertEquals(timeFormat, text(R.id.txt_gender));
    }

    @Test
    public void weightEntriesAreHeldToTheirRangesInKgAndLb() {
        // The screen edits this same instance, so its fields show the stored kilogram values.
        WatchSettings s = WatchSettings.getInstance();
        // Luggage is held to 0 to 90 kg: 95 becomes 90 and -3 becomes 0.
        enterWeight(R.id.layout_weight_settings, "95");
        assertEquals("90kg", text(R.id.txt_weight));
        assertEquals(90, s.luggageWeight, 0);
        enterWeight(R.id.layout_weight_settings, "-3");
        assertEquals(0, s.luggageWeight, 0);
        // The target is held to 20 to 180 kg: 200 becomes 180, and an empty entry becomes the
        // lower bound, 20.
        enterWeight(R.id.layout_target_weight_settings, "200");
        assertEquals("180kg", text(R.id.txt_target_weight));
        assertEquals(180, s.userWeight, 0);
        enterWeight(R.id.layout_target_weight_settings, "");
        assertEquals("20kg", text(R.id.txt_target_weight));
        assertEquals(20, s.userWeight, 0);

        ((Spinner) activity.findViewById(R.id.spr_weight)).setSelection(1);
        idle();
        // In pounds the cap is 200 lb, stored as 200 / 2.2 ≈ 90.9 kg.
        enterWeight(R.id.layout_weight_settings, "250");
        assertEquals("200lb", text(R.id.txt_weight));
        assertEquals(90.9, s.luggageWeight, 0.01);
        // The pound target is held to 45 to 395 lb; 395 / 2.2 ≈ 179.55 kg and 154 / 2.2 = 70 kg.
        enterWeight(R.id.layout_target_weight_settings, "400");
        assertEquals("395lb", text(R.id.txt_target_weight));
        assertEquals(179.55, s.userWeight, 0.01);
        enterWeight(R.id.layout_target_weight_settings, "30");
        assertEquals("45lb", text(R.id.txt_target_weight));
        enterWeight(R.id.layout_target_weight_settings, "154");
        assertEquals("154lb", text(R.id.txt_target_weight));
        assertEquals(70, s.userWeight, 0.01);
    }
}
