/*
 * Checks CreatePlanActivity with plan type 0 (from a bundled preset) and plan type 1 (from a
 * record). Each path taps list rows, then presses Done in the detail dialog, then follows into
 * PlanDetailActivity and backs out of it. CreatePlanActivity must then finish with RESULT_OK, and
 * plan slot index 1, reloaded from the files, must hold the new plan. setUp makes index 1 the
 * selected slot and clears the loaded records. The record test then supplies a record in memory
 * only. The last test checks that back steps from presets to groups and then leaves with
 * RESULT_CANCELED.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.RecordData;
import app.settings.WatchSettings;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J7: a plan made from a bundled preset or from a record opens in plan detail and is saved from there. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlanActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Host.installPlayServices();
        RecordFolders.folders(context);
        // The plan list was opened and its empty slot 2 (index 1) tapped.
        ClimbPlanFiles.loadClimbPlans(context);
        ClimbPlanFiles.selectedIndex = 1;
        AppHelpers.records = null;
        // Loads settings from the files, which in a fresh install hold no saved units, so values
        // are shown in metres.
        WatchSettings.loadSettings(context); // metres, as a fresh install has it
    }

    private CreatePlanActivity start(int planType) {
        Intent intent = new Intent(context, CreatePlanActivity.class);
        // "plan type" picks the source: 0 for presets, 1 for records. "state before" is always 0
        // here.
        intent.putExtra("plan type", planType);
        intent.putExtra("state before", 0);
        CreatePlanActivity activity = Robolectric.buildActivity(CreatePlanActivity.class, intent).setup().get();
        // Runs posted main-looper work, so the first list is filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(Activity activity, String text) {
        // Advances the clock first, so delayed list updates have happened before the list is
        // searched.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ListView list = activity.findViewById(R.id.plan_list);
        int index = shadowOf(list).findIndexOfItemContainingText(text);
        // findIndexOfItemContainingText gives -1 when no row contains the text, which fails here
        // with the text in the message.
        assertTrue(text + " listed", index >= 0);
        // getChildAt counts only rows that exist on screen, so the adapter position is shifted by
        // the first visible position.
        list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Done in the newest dialog, follows into plan detail, leaves it, and returns the saved slot. */
    private PlanData doneAndSave(CreatePlanActivity activity, int doneId, int planKind, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(doneId).performClick();
        assertFalse(dialog.isShowing());
        // Peeks without taking, so that Host.follow can still take the same intent.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // The "plan" extra is 1 for a preset plan and 2 for a plan made from a record.
        assertEquals(planKind, intent.getIntExtra("plan", -1));
        assertTrue(intent.getBooleanExtra("data plan is empty", false));
        ActivityController<PlanDetailActivity> detail = Host.follow(activity, PlanDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, ((TextView) detail.get().findViewById(R.id.plan_name_edit)).getText().toString());
        // Backing out of plan detail sets its result code. pause and stop then take the activity
        // off screen as leaving it would.
        detail.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.pause().stop();
        // Hands plan detail's result code to CreatePlanActivity, as Android does when the started
        // activity returns.
        shadowOf(activity).receiveResult(intent, shadowOf(detail.get()).getResultCode(), null);
        assertTrue("create plan closes with the new plan", activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Reloads from the files, so the returned plan is what was saved, not what was left in
        // memory.
        ClimbPlanFiles.loadClimbPlans(context);
        return (PlanData) ClimbPlanFiles.getPlans().get(1);
    }

    @Test
    public void presetPlanIsChosenFromGroupAndDialogThenSaved() {
        CreatePlanActivity activity = start(0);
        // Plan type 0 first shows the preset groups. Tapping Japan lists its presets and leaves
        // out European ones such as Ben Nevis.
        assertTrue(Host.texts(activity).contains("Japan"));
        tap(activity, "Japan");
        List<String> presets = Host.texts(activity);
        assertTrue(presets.toString(), presets.contains("Mt. Takao"));
        assertFalse(presets.contains("Ben Nevis"));

        tap(activity, "Mt. Takao");
        List<String> dialog = Host.texts(activity);
        // The preset dialog shows the altitude, the descent and a time of 03:40 before Done is
        // pressed.
        assertTrue(dialog.toString(), dialog.contains("599m"));
        assertTrue(dialog.contains("-520m"));
        assertTrue(dialog.contains("03:40"));

        PlanData saved = doneAndSave(activity, R.id.preset_dialog_done, 1, "Mt. Takao");
        assertFalse(saved.deleted);
        assertEquals("Mt. Takao", saved.title);
        assertEquals("PRESET", saved.createdFrom);
        // The saved plan keeps the preset's altitude of 599 and an integrated climb of 520. The
        // latitude is compared to within 1e-6.
        assertEquals(599, saved.getAltitude(), 0);
        assertEquals(520, saved.getIntegratedUp(), 0);
        assertEquals(35.62513, saved.getLatitude(), 1e-6);
    }

    @Test
    public void recordPlanIsChosenFromTheRecordListThenSaved() {
        // The record exists only in AppHelpers.records and has no folder or file, which is enough
        // for the record list and the dialog.
        RecordData record = new RecordData();
        record.title = "Morning hike";
        record.year = 2024;
        record.month = 6;
        record.day = 1;
        record.startAltitude = 190;
        record.endAltitude = 610;
        record.ascent = 540;
        record.descent = -120;
        record.memo = "windy";
        AppHelpers.records = new ArrayList<>(List.of(record));

        CreatePlanActivity activity = start(1);
        // The row shows the date label followed by the record date with its weekday, and
        // 2024/06/01 fell on a Saturday.
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains(activity.getString(R.string.app_0000_0635_label_date) + ": 2024/06/01 (SAT)"));
        tap(activity, "2024/06/01");
        List<String> dialog = Host.texts(activity);
        assertTrue(dialog.toString(), dialog.contains("Morning hike"));
        assertTrue(dialog.contains("610m"));

        // A record plan is confirmed with a different Done button than a preset plan, and is sent
        // to plan detail as plan kind 2.
        PlanData saved = doneAndSave(activity, R.id.dialog_done, 2, "Morning hike");
        assertEquals("Morning hike", saved.title);
        assertEquals("RECORD", saved.createdFrom);
    }

    @Test
    public void backStepsFromPresetsToGroupsThenLeaves() {
        CreatePlanActivity activity = start(0);
        // After a group is opened, the group names are no longer listed.
        tap(activity, "Europe");
        assertFalse(Host.texts(activity).contains("Japan"));
        // The first back goes from the presets to the groups and keeps the activity open.
        activity.findViewById(R.id.create_plan_back).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Japan"));
        // A back press from the group list closes the activity with RESULT_CANCELED, so no plan is
        // passed back.
        activity.findViewById(R.id.create_plan_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
