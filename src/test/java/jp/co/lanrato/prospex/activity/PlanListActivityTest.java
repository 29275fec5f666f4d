/*
 * Robolectric tests drive the plan list over real slot files. setUp saves two plans into slots 0
 * and 2 with the app's own writer, then clears the in-memory list so the screen loads the files
 * itself. row() turns a slot position into a visible list child, later() lets the tap guard pass,
 * started() checks the class of the next started screen, and overflow() picks an item from a row's
 * popup menu by its id. touch() and frames() play a drag gesture one frame at a time. The tests
 * cover what the list shows and what taps open, selecting and deleting with confirmation, and
 * moving a plan by dragging, with the files following once the screen stops.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import java.io.File;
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

/** J6: the plan list reads the slots' plan.xml files, opens plans and the add menu, deletes and reorders. */
@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {
    private Context context;
    private ActivityController<PlanListActivity> controller;
    private PlanListActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RecordFolders.folders(context);
        // Two plans saved by the app's own writer: slot 0 and slot 2; the other slots are empty.
        ClimbPlanFiles.loadClimbPlans(context);
        ClimbPlanFiles.getPlans().set(0, plan("Ridge walk"));
        ClimbPlanFiles.getPlans().set(2, plan("Lake loop"));
        ClimbPlanFiles.saveClimbPlans(context);
        // If the list were left loaded, the screen could use it as it is, and the test would not
        // show that the files are read.
        ClimbPlanFiles.climbPlans = null; // a fresh start: the screen loads the files itself
        controller = Robolectric.buildActivity(PlanListActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PlanData plan(String title) {
        PlanData p = new PlanData();
        p.title = title;
        p.updatedYear = 2024;
        p.updatedMonth = 5;
        p.updatedDay = 12;
        return p;
    }

    private File slot(int i) {
        return RecordFolders.planSlot(context, i);
    }

    private View row(int position) {
        ListView list = activity.findViewById(R.id.dragList);
        // getChildAt counts only visible children, so both the header views and the first visible
        // position are taken into account; for example, with one header and no scrolling, position
        // 0 is child 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Lets the 1 s tap debounce pass, as a user's next tap would. */
    private static void later() {
        // Two seconds is more than the 1 s guard, with time to spare.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private Intent started(Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen in the order the taps started them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens a row's overflow popup and picks the item with this id, as a tap in the popup does. */
    private void overflow(int position, int itemId) {
        row(position).findViewById(R.id.imgSort).performClick();
        // The popup is taken from the application's latest popup window, since the row's menu is
        // not part of the activity's own view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // Items are found by menu id, not by position, so changing the menu's order does not break
        // the tests; if no item matches, an AssertionError is thrown.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    @Test
    public void showsSavedPlansAndOpensAPlanOrTheAddMenu() {
        List<String> texts = Host.texts(activity);
        assertTrue(texts.toString(), texts.contains("Ridge walk"));
        assertTrue(texts.contains("Lake loop"));
        assertTrue(texts.contains("Plan.02"));
        assertTrue(texts.contains(activity.getString(R.string.plan_list_empty_slot)));

        later();
        // Row 2 holds "Lake loop", so tapping it opens the detail screen as a saved plan (kind 0,
        // not empty) and selects slot 2.
        row(2).findViewById(R.id.tableRow).performClick();
        Intent open = started(PlanDetailActivity.class);
        assertEquals(0, open.getIntExtra("plan", -1));
        assertFalse(open.getBooleanExtra("data plan is empty", true));
        assertEquals(2, ClimbPlanFiles.selectedIndex);

        later();
        // Row 1 is an empty slot, so tapping it shows the add menu instead of opening a plan, and
        // selects slot 1.
        row(1).findViewById(R.id.tableRow).performClick();
        View menu = activity.findViewById(R.id.menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1, ClimbPlanFiles.selectedIndex);
        // Each add choice hides the menu and starts its own screen with the plan type it needs: 0
        // for a quick plan and 1 for a full plan.
        activity.findViewById(R.id.buttonAddQuickPlan).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        Intent quick = started(CreatePlanActivity.class);
        assertEquals(0, quick.getIntExtra("plan type", -1));
        assertEquals(0, quick.getIntExtra("state before", -1));
        later();
        activity.findViewById(R.id.buttonAddPlan).performClick();
        assertEquals(1, started(CreatePlanActivity.class).getIntExtra("plan type", -1));
        later();
        activity.findViewById(R.id.buttonPlanDetail).performClick();
        Intent blank = started(PlanDetailActivity.class);
        assertEquals(0, blank.getIntExtra("plan", -1));
        assertTrue(blank.getBooleanExtra("data plan is empty", false));
    }

    @Test
    public void selectAllThenDeleteWithConfirmationRemovesThePlanFile() {
        // Select all turns the list into selection mode: the selection title is shown and the sync
        // control is hidden.
        overflow(0, R.id.menu_plan_all_select);
        assertTrue(Host.texts(activity).contains(activity.getString(R.string.plan_select_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.plan_list_sync).getVisibility());

        overflow(0, R.id.menu_plan_all_deselect);
        // The second pick shows a confirmation dialog, and the file stays until its positive
        // button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(new File(slot(0), "plan.xml").exists());
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only slot 0's file is removed; slot 2 and its file stay.
        assertFalse(new File(slot(0), "plan.xml").exists());
        assertTrue(new File(slot(2), "plan.xml").exists());
        assertFalse(Host.texts(activity).contains("Ridge walk"));
    }

    /** Sends one touch event to the screen at screen coordinates, then lets a few frames pass. */
    private void touch(long downTime, int action, float x, float y) {
        // Every event of one gesture shares the same downTime; recycle() returns the event to the
        // pool after it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        frames(4);
    }

    /** Runs the main looper frame by frame: the list's animations post themselves again until their time is up, so idling would never end. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Advancing the clock by 16 ms, about one frame, before each task lets timed animation
            // steps become due.
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void aPlanDraggedByItsHandleMovesAndTheFilesFollowWhenTheScreenStops() {
        // The drag starts at the centre of the row's iconPlan handle, in screen coordinates,
        // because dispatchTouchEvent on the activity takes screen positions.
        View handle = row(0).findViewById(R.id.iconPlan);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        int rowHeight = row(0).getHeight();
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        // one row down, short of the list's lower third, where the list would scroll by itself
        for (int step = 1; step <= 4; step++) {
            touch(down, MotionEvent.ACTION_MOVE, x, y + step * rowHeight / 4f);
        }
        touch(down, MotionEvent.ACTION_UP, x, y + rowHeight);
        // Sixty frames give the drop animation time to finish before the rows are read.
        frames(60);
        assertEquals("Ridge walk", ((android.widget.TextView) row(1).findViewById(R.id.detailPlan)).getText().toString());
        // The files are rewritten by the time the screen has stopped: slot 0 is empty, "Ridge
        // walk" is now in slot 1, and "Lake loop" is still in slot 2.
        controller.pause().stop();

        ClimbPlanFiles.loadClimbPlans(context);
        assertFalse(new File(slot(0), "plan.xml").exists());
        assertEquals("Ridge walk", ((PlanData) ClimbPlanFiles.getPlans().get(1)).title);
        assertEquals("Lake loop", ((PlanData) ClimbPlanFiles.getPlans().get(2)).title);
    }
}
