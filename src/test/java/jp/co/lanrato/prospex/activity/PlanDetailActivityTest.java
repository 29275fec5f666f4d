/*
 * Robolectric tests cover the plan detail editor: summit taps on the map, value rows with range
 * limits, date and time pickers, the map link, a new blank plan, and plans filled in from a preset
 * or a record. setUp creates the slot folders, writes a known plan with a summit and time zone
 * into slot 0 and loads it again, so each test starts from the same files. The tests share static
 * state: ClimbPlanFiles.selectedIndex and its plan list, the WatchSettings singleton, and
 * GoogleMapImpl.current, which the assertions read as the map. open() starts the screen on the
 * selected slot, and plan() reads the in-memory plan so edits show before saving. What was saved
 * is checked by pausing and stopping the screen and then loading the files again.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.settings.WatchSettings;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.model.LatLng;
import jp.co.lanrato.prospex.Host;
import mapsrenderer.GoogleMapImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import android.app.AlertDialog;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;
import android.widget.ListView;
import app.settings.RecordData;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.robolectric.shadows.ShadowLooper;
import util.PlanUtils;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Host.installPlayServices();
        // The WatchSettings singleton keeps values between tests, and some tests switch altitude
        // to feet (1), so both units are set back to 0 here.
        WatchSettings.getInstance().altitudeUnit = 0;
        WatchSettings.getInstance().energyUnit = 0;
        // The slot folders that the start creates, and a saved plan in slot 0 with its summit.
        RecordFolders.folders(context);
        // Loading fills the in-memory list from the slot files, so get(0) below finds a plan.
        ClimbPlanFiles.loadClimbPlans(context);
        // open() and plan() both act on this index, so the saved plan in slot 0 is the one opened
        // by default.
        ClimbPlanFiles.selectedIndex = 0;
        PlanData plan = (PlanData) ClimbPlanFiles.getPlans().get(0);
        plan.deleted = false;
        plan.title = "Ridge walk";
        plan.latitude = 35.36;
        plan.longitude = 138.72;
        // Clearing the missing flags makes the coordinates and the time zone index count as set.
        plan.summitMissing = false;
        plan.timeZoneIndex = 45;
        plan.timeZoneMissing = false;
        // Writing the slot and loading it again means the screen sees this plan as it comes from
        // disk, not as an object held in memory.
        ClimbPlanFiles.writeClimbPlan(context, 0);
        ClimbPlanFiles.loadClimbPlans(context);
    }

    /** Opens the selected slot as its callers do (plan kind 0 saved or blank, 1 preset; empty for a new plan), and lets the map become ready. */
    private ActivityController<PlanDetailActivity> open(int kind, boolean empty) {
        // The extra keys, with their spaces, must match exactly what the screen reads.
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("plan", kind);
        intent.putExtra("data plan is empty", empty);
        ActivityController<PlanDetailActivity> controller = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(PlanDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mapTapsSetAndClearTheSummitAndLeavingSavesThePlan() throws Exception {
        // The plan list opens the saved plan when its row is tapped.
        PlanListActivity list = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        // Two seconds pass before the tap, so the list's 1 s tap guard lets it through.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ListView rows = list.findViewById(R.id.dragList);
        // The first row after the header views is slot 0, which holds the plan saved in setUp.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tableRow).performClick();
        // peek leaves the intent queued for Host.follow; the peeked copy is used later to return
        // the result to the list.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        ActivityController<PlanDetailActivity> controller = Host.follow(list, PlanDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        PlanDetailActivity activity = controller.get();
        // GoogleMapImpl.current is the map whose markers, camera and UI settings the assertions
        // read.
        GoogleMapImpl map = GoogleMapImpl.current;
        assertEquals("Ridge walk", text(activity, R.id.plan_name_edit));
        assertFalse(map.uiSettings.mapToolbarEnabled);
        assertEquals(1, map.markers.size());
        assertEquals(35.36, map.markers.get(0).position.latitude, 1e-6);
        assertTrue(text(activity, R.id.latitude_label).endsWith("35.36"));

        // Tapping the only marker clears the summit: the coordinates show dashes, and with no
        // summit the time zone and DST controls are disabled.
        map.tapMarker(map.markers.get(0));
        assertEquals(0, map.markers.size());
        assertTrue(text(activity, R.id.latitude_label).endsWith("--.-----"));
        assertFalse(activity.findViewById(R.id.time_zone_edit).isEnabled());
        assertFalse(activity.findViewById(R.id.dst_switch).isEnabled());

        // A tap on the map sets the summit there and moves the camera to it, which enables the
        // time zone and DST controls again.
        map.tapMap(new LatLng(46.5, 8.25));
        assertEquals(1, map.markers.size());
        assertEquals(46.5, map.markers.get(0).position.latitude, 1e-6);
        assertEquals(46.5, map.cameraTarget.latitude, 1e-6);
        assertTrue(text(activity, R.id.latitude_label).endsWith("46.5"));
        assertTrue(text(activity, R.id.longitude_label).endsWith("8.25"));
        assertTrue(activity.findViewById(R.id.time_zone_edit).isEnabled());
        assertTrue(activity.findViewById(R.id.dst_switch).isEnabled());

        // A latitude beyond ±65 is refused with the range dialog; the summit stays.
        map.tapMap(new LatLng(80, 8.25));
        // After the refused tap at latitude 80, the marker is still at 46.5.
        assertEquals(46.5, map.markers.get(0).position.latitude, 1e-6);
        Dialog range = ShadowDialog.getLatestDialog();
        assertTrue(range.isShowing());
        assertTrue(((TextView) range.findViewById(R.id.range_message)).getText().toString().contains("65"));
        range.dismiss();

        ((EditText) activity.findViewById(R.id.plan_name_edit)).setText("North face");
        // Back finishes the screen with result -1 (RESULT_OK), which tells the list that something
        // changed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(-1, shadowOf(activity).getResultCode());
        // The plan file is read back only after pause and stop have run, and by then the new name
        // and summit have been written.
        controller.pause().stop();

        ClimbPlanFiles.loadClimbPlans(context);
        PlanData saved = (PlanData) ClimbPlanFiles.getPlans().get(0);
        assertEquals("North face", saved.title);
        assertFalse(saved.summitMissing);
        assertEquals(46.5, saved.getLatitude(), 1e-6);
        assertEquals(8.25, saved.getLongitude(), 1e-6);
        // Returning -1 to the list through the intent it started makes the list show the new
        // title.
        shadowOf(list).receiveResult(opened, -1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.texts(list).contains("North face"));
    }

    /** Types a value into a value row's dialog and confirms it; returns the dialog shown afterwards. */
    private static Dialog enter(PlanDetailActivity activity, int row, String value) {
        // Returns the latest dialog after OK: the closed input dialog itself when the value is
        // accepted, or a new range dialog when it is refused; for example, "3776" returns the
        // closed input dialog and "10000" returns a range dialog.
        activity.findViewById(row).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.value_input)).setText(value);
        input.findViewById(R.id.value_ok).performClick();
        assertFalse(input.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static PlanData plan() {
        // Reads the in-memory plan of the selected slot, so values typed into the screen show
        // before anything is saved.
        return (PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
    }

    @Test
    public void valueRowsStoreValuesInRangeAndRefuseOthers() {
        PlanDetailActivity activity = open(0, false).get();
        // after keeps the closed input dialog, so a range dialog shown later can be told apart
        // from it.
        Dialog after = enter(activity, R.id.summit_altitude_edit, "3776");
        assertEquals("3776m", text(activity, R.id.summit_altitude_edit));
        assertEquals(3776, plan().getAltitude(), 1e-6);

        // Altitudes are limited to ±9999 m, the up and down totals to 0..65000 m.
        Dialog range = enter(activity, R.id.summit_altitude_edit, "10000");
        assertTrue(range != after && range.isShowing());
        assertTrue(((TextView) range.findViewById(R.id.range_message)).getText().toString().contains("9999"));
        range.findViewById(R.id.range_ok).performClick();
        assertEquals(3776, plan().getAltitude(), 1e-6);
        // A lone sign is no number: the dialog closes and the value stays.
        enter(activity, R.id.summit_altitude_edit, "+");
        assertEquals("3776m", text(activity, R.id.summit_altitude_edit));
        assertEquals(3776, plan().getAltitude(), 1e-6);
        // -1 is below the 0 minimum for totals, so a range dialog appears and the down total,
        // missing in the plan from setUp, stays missing.
        assertNotNull(enter(activity, R.id.integrated_down_edit, "-1").findViewById(R.id.range_message));
        assertTrue(plan().integratedDownMissing);
        enter(activity, R.id.integrated_down_edit, "1200");
        assertEquals(1200, plan().getIntegratedDown(), 1e-6);
        // 1200 is stored as 1200 but shown with a leading minus, as a descent.
        assertEquals("-1200m", text(activity, R.id.integrated_down_edit));

        // In feet the limits are wider and the value is stored in metres.
        WatchSettings.getInstance().altitudeUnit = 1;
        // 20000 ft is above the 9999 limit for metres, yet it is accepted in feet and stored as
        // 20000 / 3.28084, about 6096 m.
        enter(activity, R.id.start_altitude_edit, "20000");
        assertEquals(20000 / 3.28084, plan().getStartAltitude(), 0.01);
    }

    @Test
    public void pickersSetTheDateAndTimesAndTheEnergy() {
        PlanDetailActivity activity = open(0, false).get();
        WatchSettings settings = WatchSettings.getInstance();
        // These two weights add up to the 70 kg used in the energy formula below.
        settings.userWeight = 60;
        settings.luggageWeight = 10;
        settings.userWeightMissing = false;
        settings.luggageWeightMissing = false;
        // Set to PRESET so the test can show that editing the walking time changes the origin to
        // BLANK.
        plan().createdFrom = "PRESET";
        activity.findViewById(R.id.walking_time_edit).performClick();
        pickTime(activity, "timePickerTravelTime", 5, 30);
        assertEquals("5:30", text(activity, R.id.walking_time_edit));
        assertEquals(5, plan().walkingHours);
        assertEquals(30, plan().walkingMinutes);
        assertEquals("BLANK", plan().createdFrom);
        enter(activity, R.id.integrated_up_edit, "1000");
        enter(activity, R.id.integrated_down_edit, "1000");
        // ((1000 * 0.6 + 1000 * 10) / 1000 + 5.5 * 2.4) * 70 kg
        assertEquals("1666kcal", text(activity, R.id.energy_edit));
        // Marks both weights as missing again, because the singleton would otherwise carry them
        // into other tests.
        settings.userWeightMissing = true;
        settings.luggageWeightMissing = true;

        activity.findViewById(R.id.start_date_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePickerStartDate")).getDialog();
        // DatePickerDialog counts months from 0, so 6 is July; the plan stores startMonth 7, and
        // that day falls on a Wednesday.
        date.updateDate(2027, 6, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2027, plan().startYear);
        assertEquals(7, plan().startMonth);
        assertEquals(14, plan().startDay);
        assertFalse(plan().startDateMissing);
        assertTrue(text(activity, R.id.start_date_edit).startsWith("2027/07/14 (WED)"));

        activity.findViewById(R.id.start_time_edit).performClick();
        pickTime(activity, "timePickerStartTime", 6, 45);
        assertFalse(plan().startTimeMissing);
        assertEquals(6, plan().startHour);
        assertEquals(45, plan().startMinute);
    }

    /**
     * The first idle lets the picker fragment be added so it can be found by its tag; the second
     * lets the chosen time reach the screen and the plan.
     */
    private static void pickTime(PlanDetailActivity activity, String tag, int hour, int minute) {
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapLinkOpensTheMapApp() {
        PlanDetailActivity activity = open(0, false).get();
        // Registers a maps activity for this geo intent, so the package manager finds an app to
        // handle it when the map link is tapped.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:51.477811, 0?z=5")).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "MapsActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(geo, maps);
        activity.findViewById(R.id.map_link).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo", started.getData().getScheme());
    }

    @Test
    public void aNewBlankPlanIsFilledInAndSaved() throws Exception {
        // Slot 1 holds no saved plan, so it is opened as a new plan.
        ClimbPlanFiles.selectedIndex = 1;
        ActivityController<PlanDetailActivity> controller = open(0, true);
        PlanDetailActivity activity = controller.get();
        GoogleMapImpl map = GoogleMapImpl.current;
        // No summit yet and no location fix: the camera waits over Greenwich.
        assertEquals(0, map.markers.size());
        assertEquals(51.477811, map.cameraTarget.latitude, 1e-6);
        // With no summit, the DST switch starts disabled.
        assertFalse(activity.findViewById(R.id.dst_switch).isEnabled());

        // The panel of plan sources opens and closes.
        activity.findViewById(R.id.plan_panel_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plan_panel).getVisibility());
        activity.findViewById(R.id.plan_overlay).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.plan_panel).getVisibility());

        ((EditText) activity.findViewById(R.id.plan_name_edit)).setText("Hut to hut");
        ((EditText) activity.findViewById(R.id.memo_edit)).setText("Bring a headlamp");
        // The third star sets difficulty level 3, which is checked in the saved plan.
        activity.findViewById(R.id.star_3).performClick();
        map.tapMap(new LatLng(47.0, 11.0));
        activity.findViewById(R.id.time_zone_edit).performClick();
        AlertDialog zones = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 14 of the time zone list is London; picking it closes the dialog and stores index
        // 14.
        zones.getListView().performItemClick(null, 14, 14);
        assertFalse(zones.isShowing());
        assertEquals("London", text(activity, R.id.time_zone_edit));
        // The summit was set above, so the switch is enabled and the tap turns DST on.
        activity.findViewById(R.id.dst_switch).performClick();

        activity.findViewById(R.id.plan_detail_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        ClimbPlanFiles.loadClimbPlans(context);
        PlanData saved = (PlanData) ClimbPlanFiles.getPlans().get(1);
        assertEquals("Hut to hut", saved.title);
        assertEquals("Bring a headlamp", saved.journeyNote);
        assertEquals(3, saved.difficultyLevel);
        assertEquals(14, saved.timeZoneIndex);
        assertTrue(saved.dstEnable);
        assertEquals(47.0, saved.getLatitude(), 1e-6);

    }

    @Test
    public void aPresetPlanCarriesItsSummitAndAnotherPresetReplacesIt() {
        // As CreatePlanActivity opens a new plan after the preset dialog's Done.
        ClimbPlanFiles.selectedIndex = 1;
        // getPreset is called before opening with kind 1, and the screen shows that preset's
        // summit, name and 599 m altitude.
        PlanUtils.getPreset(context, "Mt. Takao");
        ActivityController<PlanDetailActivity> controller = open(1, true);
        PlanDetailActivity activity = controller.get();
        GoogleMapImpl map = GoogleMapImpl.current;
        assertEquals(1, map.markers.size());
        assertEquals(35.62513, map.markers.get(0).position.latitude, 1e-6);
        assertEquals("Mt. Takao", text(activity, R.id.plan_name_edit));
        assertEquals("599m", text(activity, R.id.summit_altitude_edit));

        // The panel's "from a preset" goes to the preset list; the chosen one replaces the plan.
        activity.findViewById(R.id.create_from_preset).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePlanActivity.class.getName(), pick.getComponent().getClassName());
        // "plan type" is 0 when choosing a preset and 1 when choosing a record.
        assertEquals(0, pick.getIntExtra("plan type", -1));
        // The next preset is loaded before the result is returned; result -1 makes the screen take
        // it, and the marker moves to Mt. Tsukuba's latitude.
        PlanUtils.getPreset(context, "Mt. Tsukuba");
        shadowOf(activity).receiveResult(pick, -1, null);
        assertEquals(1, map.markers.size());
        assertEquals(36.2253, map.markers.get(0).position.latitude, 1e-6);

        controller.pause().stop();
        ClimbPlanFiles.loadClimbPlans(context);
        PlanData saved = (PlanData) ClimbPlanFiles.getPlans().get(1);
        // After the change the plan is saved with origin PRESET and the new preset's title and
        // summit.
        assertEquals("PRESET", saved.createdFrom);
        assertEquals("Mt. Tsukuba", saved.title);
        assertFalse(saved.summitMissing);
        assertEquals(36.2253, saved.getLatitude(), 1e-6);
    }

    @Test
    public void presetAndRecordValuesShowInFeet() {
        // Resetting before and after keeps the record added here out of other tests.
        RecordFolders.reset();
        // The record is built from RecordFolders.summary with an empty list as its second
        // argument.
        AppHelpers.getRecords().add(new RecordData(RecordFolders.summary(2026, 5, 3, 8, 0, 0), new ArrayList()));
        WatchSettings.getInstance().altitudeUnit = 1;
        ClimbPlanFiles.selectedIndex = 1;
        PlanUtils.getPreset(context, "Mt. Takao");
        PlanDetailActivity activity = open(1, true).get();
        // 599 m × 3.28084 = 1965.2, shown as 1965ft.
        assertEquals("1965ft", text(activity, R.id.summit_altitude_edit)); // 599 m
        activity.findViewById(R.id.create_from_record).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Index 0 selects the record added above, just as the record dialog's Done would.
        AppHelpers.selectedIndex = 0;
        shadowOf(activity).receiveResult(pick, -1, null);
        assertTrue(text(activity, R.id.end_altitude_edit).endsWith("ft"));
        assertTrue(text(activity, R.id.integrated_up_edit).endsWith("ft"));
        RecordFolders.reset();
    }

    @Test
    public void aRecordChosenFromThePanelReplacesThePlanAndDropsItsSummit() {
        RecordFolders.reset();
        RecordData record = new RecordData(RecordFolders.summary(2026, 5, 3, 8, 0, 0), new ArrayList());
        record.title = "Spring ridge";
        AppHelpers.getRecords().add(record);
        ActivityController<PlanDetailActivity> controller = open(0, false);
        PlanDetailActivity activity = controller.get();
        activity.findViewById(R.id.create_from_record).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePlanActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("plan type", -1));
        // What the record dialog's Done leaves behind: the chosen record's position.
        AppHelpers.selectedIndex = 0;
        shadowOf(activity).receiveResult(pick, -1, null);

        // A record carries no summit, so the marker is removed and the coordinates show dashes.
        assertEquals(0, GoogleMapImpl.current.markers.size());
        assertEquals("Spring ridge", text(activity, R.id.plan_name_edit));
        assertEquals(record.endAltitude + "m", text(activity, R.id.end_altitude_edit));
        assertEquals(record.ascent + "m", text(activity, R.id.integrated_up_edit));
        assertEquals(record.descent + "m", text(activity, R.id.integrated_down_edit));
        assertTrue(text(activity, R.id.latitude_label).endsWith("--.-----"));
        assertFalse(activity.findViewById(R.id.time_zone_edit).isEnabled());
        controller.pause().stop();
        RecordFolders.reset();

        ClimbPlanFiles.loadClimbPlans(context);
        PlanData saved = (PlanData) ClimbPlanFiles.getPlans().get(0);
        assertEquals("RECORD", saved.createdFrom);
        assertEquals("Spring ridge", saved.title);
        // The 0.5 tolerance allows for rounding between the record's values and the stored plan;
        // the descent is stored as a negative number.
        assertEquals(record.endAltitude, saved.getEndAltitude(), 0.5);
        assertEquals(-record.descent, saved.getIntegratedDown(), 0.5);
        assertTrue(saved.summitMissing);
    }
}
