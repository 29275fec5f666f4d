/*
 * Robolectric tests of ClimbPlanFiles. Each test loads the plan list, edits entries of the static
 * list, then saves, writes or validates and reloads. The round trip checks every field of a plan
 * written to slot 3. The unreadable-file test checks that a broken plan.xml empties only its own
 * slot, in both the current and the last-synced lists. The validation test sets each field to its
 * limit and then just past it, and checks the message that names the failures.
 */
package app.climb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.settings.PlanData;
import java.io.File;
import java.nio.file.Files;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plan file rules: plan.xml round trip and validatePlan's limits. */
@RunWith(RobolectricTestRunner.class)
public class ClimbPlanFilesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Folders are set up before the plan list is loaded; slots without a plan.xml load as
        // deleted entries, as the round-trip test checks for slot 2.
        RecordFolders.folders(context);
        ClimbPlanFiles.loadClimbPlans(context);
    }

    private File slot(int i) {
        return RecordFolders.planSlot(context, i);
    }

    private PlanData plan(int i) {
        // getPlans entries are cast to PlanData to reach their fields.
        return (PlanData) ClimbPlanFiles.getPlans().get(i);
    }

    /** A plan that validatePlan accepts: a title and both totals. */
    private PlanData validPlan() {
        PlanData p = new PlanData();
        p.title = "Mt. Takao";
        p.setIntegratedUp(520);
        // Each total's missing flag is cleared next to its setter; a new PlanData with only a
        // title fails on both totals, as the validation test shows.
        p.integratedUpMissing = false;
        p.setIntegratedDown(520);
        p.integratedDownMissing = false;
        return p;
    }

    @Test
    public void writtenPlanLoadsWithTheSameValues() {
        PlanData p = validPlan();
        // Single-digit month, hour, minute and second values make the zero-padded comparisons
        // below catch fields that are swapped or lose a digit.
        p.serialYear = 2024; p.serialMonth = 5; p.serialDay = 12; p.serialHour = 8; p.serialMinute = 30; p.serialSecond = 15;
        p.updatedYear = 2024; p.updatedMonth = 5; p.updatedDay = 13; p.updatedHour = 9; p.updatedMinute = 1; p.updatedSecond = 44;
        p.createdFrom = "PRESET";
        p.startYear = 2024; p.startMonth = 6; p.startDay = 1; p.startDateMissing = false;
        p.startHour = 7; p.startMinute = 5; p.startTimeMissing = false;
        p.walkingHours = 3; p.walkingMinutes = 40; p.walkingTimeMissing = false;
        p.setAltitude(599); p.altitudeMissing = false;
        // A negative fractional start altitude checks that both the sign and the half survive the
        // file.
        p.setStartAltitude(-12.5); p.startAltitudeMissing = false;
        p.setEndAltitude(190); p.endAltitudeMissing = false;
        p.horizonDistance = 8000; p.horizonMissing = false;
        // Five-decimal coordinates and a negative longitude must come back exactly, with a delta
        // of 0.
        p.latitude = 35.62513; p.longitude = -139.24361; p.summitMissing = false;
        p.difficultyLevel = 3;
        // The note holds &, < and >, which the XML file must escape and restore.
        p.journeyNote = "via trail 1 & back <fast>";
        p.timeZoneIndex = 45; p.timeZoneMissing = false;
        p.dstEnable = true;
        // Only slot 3 of the seven is replaced; the other slots stay as loaded.
        ClimbPlanFiles.getPlans().set(3, p);
        ClimbPlanFiles.saveClimbPlans(context);
        // Only the edited slot gets a plan.xml, while slot 2, still deleted, gets none.
        assertTrue(new File(slot(3), "plan.xml").isFile());
        assertFalse(new File(slot(2), "plan.xml").exists());

        ClimbPlanFiles.loadClimbPlans(context);
        // The reload still yields seven slots, with slot 2 deleted because it has no file.
        assertEquals(7, ClimbPlanFiles.getPlans().size());
        assertTrue(plan(2).deleted);
        PlanData q = plan(3);
        assertFalse(q.deleted);
        assertEquals("Mt. Takao", q.title);
        assertEquals("PRESET", q.createdFrom);
        assertEquals("20240512083015", String.format("%d%02d%02d%02d%02d%02d", q.serialYear, q.serialMonth, q.serialDay, q.serialHour, q.serialMinute, q.serialSecond));
        assertEquals("2024-05-13 09:01:44", String.format("%d-%02d-%02d %02d:%02d:%02d", q.updatedYear, q.updatedMonth, q.updatedDay, q.updatedHour, q.updatedMinute, q.updatedSecond));
        assertEquals("2024-06-01 07:05", String.format("%d-%02d-%02d %02d:%02d", q.startYear, q.startMonth, q.startDay, q.startHour, q.startMinute));
        assertFalse(q.startDateMissing || q.startTimeMissing);
        // endTimeMissing was never cleared on this plan, so it must load as missing rather than as
        // a zero time.
        assertTrue("an unset end time stays unset", q.endTimeMissing);
        assertEquals(3, q.walkingHours);
        assertEquals(40, q.walkingMinutes);
        assertEquals(599, q.getAltitude(), 0);
        assertEquals(-12.5, q.getStartAltitude(), 0);
        assertEquals(190, q.getEndAltitude(), 0);
        assertEquals(520, q.getIntegratedUp(), 0);
        assertEquals(520, q.getIntegratedDown(), 0);
        assertEquals(8000, q.getHorizonDistance(), 0);
        assertEquals(35.62513, q.getLatitude(), 0);
        assertEquals(-139.24361, q.getLongitude(), 0);
        assertFalse(q.altitudeMissing || q.startAltitudeMissing || q.endAltitudeMissing || q.horizonMissing || q.summitMissing);
        assertEquals(3, q.difficultyLevel);
        assertEquals("via trail 1 & back <fast>", q.journeyNote);
        assertEquals(45, q.timeZoneIndex);
        assertTrue(q.dstEnable);
        // An empty string from validatePlan means that no field is outside its limits.
        assertEquals("", ClimbPlanFiles.validatePlan(context, 3));
    }

    @Test
    public void anUnreadablePlanFileEmptiesOnlyItsOwnSlot() throws Exception {
        ClimbPlanFiles.getPlans().set(4, validPlan());
        ClimbPlanFiles.writeClimbPlan(context, 4);
        // The last-synced copy lives at the same slot path, with climb_plan/ replaced by
        // last_synced_climb_plan/.
        File synced4 = new File(slot(4).getPath().replace("climb_plan/", "last_synced_climb_plan/"), "plan.xml");
        Files.copy(new File(slot(4), "plan.xml").toPath(), synced4.toPath());
        File synced2 = new File(slot(2).getPath().replace("climb_plan/", "last_synced_climb_plan/"), "plan.xml");
        // XML with unclosed tags makes slot 2 unparsable in both folders.
        Files.write(new File(slot(2), "plan.xml").toPath(), "<climb_plan><plan_data>".getBytes());
        Files.write(synced2.toPath(), "<climb_plan><plan_data>".getBytes());

        ClimbPlanFiles.loadClimbPlans(context);
        ClimbPlanFiles.loadLastSyncedPlans(context);
        assertEquals(7, ClimbPlanFiles.getPlans().size());
        assertEquals(7, ClimbPlanFiles.lastSyncedPlans.size());
        // Slot 2 loads as deleted in both lists, while slot 4 still loads its plan.
        assertTrue(plan(2).deleted && ((PlanData) ClimbPlanFiles.lastSyncedPlans.get(2)).deleted);
        assertEquals("Mt. Takao", plan(4).title);
        assertEquals("Mt. Takao", ((PlanData) ClimbPlanFiles.lastSyncedPlans.get(4)).title);
    }

    @Test
    public void aPlanSaveIntoAMissingFolderReportsFailure() {
        ClimbPlanFiles.getPlans().set(5, validPlan());
        assertTrue(ClimbPlanFiles.saveClimbPlans(context));
        // Deleting the file and then the emptied slot folder leaves slot 5 with nowhere to be
        // written.
        assertTrue(new File(slot(5), "plan.xml").delete() && slot(5).delete());
        // writeClimbPlan reports the failure as false, and saveClimbPlans returns false for the
        // same list as well.
        assertFalse(ClimbPlanFiles.writeClimbPlan(context, 5));
        assertFalse(ClimbPlanFiles.saveClimbPlans(context));
    }

    @Test
    public void validatePlanNamesEachFieldOutsideItsLimits() {
        ClimbPlanFiles.getPlans().set(0, validPlan());
        PlanData p = plan(0);
        // Each field sits on its allowed edge: start 24:59, walking time 24 h 0 min, altitude
        // 9999, start altitude -9999, ascent 65000, horizon 65000, latitude -65, longitude 180 and
        // time zone index 51, the last of the 52 cities.
        p.startHour = 24; p.startMinute = 59; p.startTimeMissing = false;
        p.endHour = 0; p.endMinute = 0; p.endTimeMissing = false;
        p.walkingHours = 24; p.walkingMinutes = 0; p.walkingTimeMissing = false;
        p.setAltitude(9999); p.altitudeMissing = false;
        p.setStartAltitude(-9999); p.startAltitudeMissing = false;
        p.setEndAltitude(0); p.endAltitudeMissing = false;
        p.setIntegratedUp(65000);
        p.setIntegratedDown(0);
        p.horizonDistance = 65000; p.horizonMissing = false;
        p.latitude = -65; p.longitude = 180; p.summitMissing = false;
        p.timeZoneIndex = 51; p.timeZoneMissing = false;
        assertEquals("the limits themselves pass", "", ClimbPlanFiles.validatePlan(context, 0));

        // Each field now moves just past its edge, including fractional steps such as 9999.5 for
        // end altitude and 65000.5 for horizon, so the check must compare raw values, not rounded
        // ones.
        p.startHour = 25;
        p.endMinute = 60;
        p.walkingMinutes = -1;
        p.setAltitude(10000);
        p.setStartAltitude(-10000);
        p.setEndAltitude(9999.5);
        p.setIntegratedUp(65001);
        p.setIntegratedDown(-1);
        p.horizonDistance = 65000.5;
        p.latitude = 65.1;
        p.longitude = -180.1;
        p.timeZoneIndex = 52;
        p.title = "";
        // The message joins the label of each failing field with "/" in a fixed order: title,
        // times, walking time, altitudes, ascent and descent, horizon, coordinates, then time
        // zone.
        assertEquals(String.join("/", s(R.string.climb_plan_title), s(R.string.climb_plan_start_time),
                s(R.string.climb_plan_end_time), s(R.string.hiking_time), s(R.string.main_db_altitude),
                s(R.string.climb_plan_start_altitude), s(R.string.climb_plan_end_altitude), s(R.string.climb_plan_ascent),
                s(R.string.climb_plan_descent), s(R.string.climb_plan_horizon_distance), s(R.string.climb_plan_latitude),
                s(R.string.climb_plan_longitude), s(R.string.time_zone_index)), ClimbPlanFiles.validatePlan(context, 0));

        // A new PlanData reports only its two totals, so its other missing fields do not count as
        // errors.
        PlanData blank = new PlanData();
        blank.title = "Untitled";
        ClimbPlanFiles.getPlans().set(1, blank);
        assertEquals("both totals are required", s(R.string.climb_plan_ascent) + "/" + s(R.string.climb_plan_descent),
                ClimbPlanFiles.validatePlan(context, 1));
    }

    private String s(int id) {
        return context.getString(id);
    }
}
