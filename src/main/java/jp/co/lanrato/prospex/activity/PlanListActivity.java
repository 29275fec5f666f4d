/*
 * Plan list screen: a drag-sortable list of the shared ClimbPlanFiles plans, a slide-up menu for
 * adding a plan, adding a quick plan or opening plan detail, and a sync button. The mode field
 * switches between 1, the normal list, and 0, in which opening the menu and long presses are
 * ignored; back or the back button restores mode 1. Each menu action closes the menu, ignores taps
 * within one second of the last launch, and starts another screen for a result, after which
 * onActivityResult refreshes the adapter. Plans are reloaded in onResume when the list is empty
 * and saved in onStop when isSyncPending is set.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;
import app.ui.DispatchRunnable;
import app.ui.MultiplexHandler;
import app.ui.PlanListCallback;
import app.ui.BaseBleActivity;

import app.settings.PlanData;
import app.settings.WatchSettings;

import app.climb.ClimbPlanFiles;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.PlanListAdapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.ContextThemeWrapper;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.view.DragSortListView;

public class PlanListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    public Animator showAnimator;
    public Animator hideAnimator;
    /**
     * Time of the last accepted launch, taken from SystemClock.elapsedRealtime, used by the
     * one-second double-tap guard in onClick.
     */
    public long lastClickTime = 0;
    public View mFooter;
    /**
     * Set to 1 in onCreate; while it is 0, opening the menu and long presses do nothing until back
     * restores 1.
     */
    public int mode;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public PlanListAdapter adapter;
    public TextView t_added;
    public TextView t_title;

    public ImageView menuIcon = null;
    public LinearLayout menuLayout = null;
    public LinearLayout titleBar = null;
    public FrameLayout syncButton = null;
    public View mEditMenu = null;
    public LinearLayout quickPlanButton = null;
    public LinearLayout addPlanButton = null;
    public LinearLayout planDetailButton = null;
    public DragSortListView dragListView = null;
    /**
     * When true, onStop saves the plans once and clears it.
     */
    public boolean isSyncPending = false;
    public final PlanListCallback dropListener = new PlanListCallback(this);

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        applyEdgeToEdgeInsets();
        this.mode = 1;
        DragSortListView dragSortListView = (DragSortListView) findViewById(R.id.dragList);
        this.dragListView = dragSortListView;
        dragSortListView.setDropListener(this.dropListener);
        this.mFooter = new View(this);
        // -1 is MATCH_PARENT, and unit 1 is dip, so the footer is 48 dp tall, e.g. 144 px at
        // density 3.0. It is added before setAdapter because older ListView versions reject
        // footers added afterwards.
        this.mFooter.setLayoutParams(new AbsListView.LayoutParams(-1, (int) TypedValue.applyDimension(1, 48.0f, MainApplication.instance.getResources().getDisplayMetrics())));
        this.dragListView.addFooterView(this.mFooter);
        PlanListAdapter planListAdapter = new PlanListAdapter(this, this);
        this.adapter = planListAdapter;
        this.dragListView.setAdapter(planListAdapter);
        View backButton = findViewById(2131231022);
        this.menuIcon = (ImageView) findViewById(2131231044);
        this.menuLayout = (LinearLayout) findViewById(R.id.menu);
        this.mEditMenu = findViewById(R.id.editMenu);
        this.titleBar = (LinearLayout) findViewById(R.id.title);
        this.syncButton = (FrameLayout) findViewById(2131231026);
        this.quickPlanButton = (LinearLayout) findViewById(R.id.buttonAddQuickPlan);
        this.addPlanButton = (LinearLayout) findViewById(R.id.buttonAddPlan);
        this.planDetailButton = (LinearLayout) findViewById(R.id.buttonPlanDetail);
        this.t_title = (TextView) findViewById(R.id.text);
        this.t_added = (TextView) findViewById(R.id.textRecordAdded);
        this.slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_slide_menu);
        this.slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_down);
        // Both animators target the overlay view mEditMenu: showAnimator fades it in when the menu
        // opens, and hideAnimator fades it out in hideMenuAndOverlay.
        this.showAnimator = AnimatorInflater.loadAnimator(this, R.animator.overamp_pulse_fadein);
        this.showAnimator.setTarget(this.mEditMenu);
        this.hideAnimator = AnimatorInflater.loadAnimator(this, R.animator.overamp_pulse_fadeout);
        this.hideAnimator.setTarget(this.mEditMenu);
        // The back button, overlay, three menu buttons and sync button all route to onClick, which
        // switches on the view id.
        backButton.setOnClickListener(this);
        this.mEditMenu.setOnClickListener(this);
        this.quickPlanButton.setOnClickListener(this);
        this.addPlanButton.setOnClickListener(this);
        this.planDetailButton.setOnClickListener(this);
        this.syncButton.setOnClickListener(this);
    }

    @Override // android.app.Activity
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // ACTION_DOWN on the bare activity area is consumed; every other action falls through to
        // the default handling.
        if (motionEvent.getAction() == 0) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // An empty shared list means the startup data has not been loaded yet. In that case the
        // same load sequence as LoadScreenActivity.startAppSetup runs, without resumeAutoSync, and
        // the adapter is refreshed.
        if (ClimbPlanFiles.getPlans().size() == 0) {
            ClimbPlanFiles.loadClimbPlans(this);
            ClimbPlanFiles.loadLastSyncedPlans(this);
            WatchSettings.loadSettings(this);
            AppHelpers.loadRecords(this);
            WatchSettings.applyLocale(this);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override // android.app.Activity
    public final void onStop() {
        super.onStop();
        // The flag is cleared before saving, so a later onStop does not save again unless it is
        // set once more.
        if (this.isSyncPending) {
            this.isSyncPending = false;
            ClimbPlanFiles.saveClimbPlans(this);
        }
    }

    @Override // android.app.Activity
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. A cancelled result skips both branches but still refreshes the adapter
        // below.
        if (i2 == -1) {
            // For request code 2, the record-added text is shown if the ACTION_SHOW_RECORD_ADDED
            // extra is true, and DispatchRunnable(1, this) runs 2 s later. Code 0 comes from the
            // add and quick-plan launches and closes the menu.
            if (i == 2) {
                if (intent != null && intent.getBooleanExtra("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED", false)) {
                    this.t_added.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new DispatchRunnable(1, this), 2000L);
            } else if (i == 0) {
                hideMenuAndOverlay();
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The menu key is swallowed. Back either leaves mode 0, clearing selected on every plan
        // and re-adding the footer, or finishes the screen.
        if (i != KeyEvent.KEYCODE_MENU) {
            if (i == KeyEvent.KEYCODE_BACK) {
                if (this.mode == 0) {
                    this.mode = 1;
                    this.titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    this.t_title.setText(getString(R.string.Flst_Title_Plan_List));
                    this.syncButton.setVisibility(View.VISIBLE);
                    this.dragListView.addFooterView(this.mFooter);
                    for (int i2 = 0; i2 < ClimbPlanFiles.getPlans().size(); i2++) {
                        ((PlanData) ClimbPlanFiles.getPlans().get(i2)).selected = false;
                    }
                    this.adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                return true;
            }
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Ignored in mode 0. Otherwise the row index stored under view_tag becomes the selected
        // index, and the ImageView stored under button_tag is passed to onClick, so a long press
        // does what tapping that view does.
        if (this.mode == 0) {
            return true;
        }
        ClimbPlanFiles.selectedIndex = (Integer) view.getTag(R.id.view_tag);
        onClick((ImageView) view.getTag(R.id.button_tag));
        return true;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonAddPlan:
                hideMenuAndOverlay();
                // hideMenuAndOverlay runs before the debounce check, so a second tap within 1000
                // ms still closes the menu but starts nothing. For example, taps at 5000 ms and
                // 5600 ms are 600 ms apart, and only the first one launches.
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(this, CreatePlanActivity.class);
                // "plan type" is 1 here and 0 for the quick plan; both launches use request code
                // 0.
                intent.putExtra("plan type", 1);
                intent.putExtra("state before", 0);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.none, R.anim.slide_in_up);
                break;
            case R.id.buttonAddQuickPlan:
                hideMenuAndOverlay();
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent2 = new Intent(this, CreatePlanActivity.class);
                intent2.putExtra("plan type", 0);
                intent2.putExtra("state before", 0);
                startActivityForResult(intent2, 0);
                overridePendingTransition(R.anim.none, R.anim.slide_in_up);
                break;
            // Same mode handling as the back key in onKeyDown.
            case 2131231022:
                if (this.mode == 0) {
                    this.mode = 1;
                    this.titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    this.t_title.setText(getString(R.string.Flst_Title_Plan_List));
                    this.syncButton.setVisibility(View.VISIBLE);
                    this.dragListView.addFooterView(this.mFooter);
                    for (int i = 0; i < ClimbPlanFiles.getPlans().size(); i++) {
                        ((PlanData) ClimbPlanFiles.getPlans().get(i)).selected = false;
                    }
                    this.adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
            case 2131231026:
                if (Build.VERSION.SDK_INT >= 21) {
                    BaseBleActivity.showBluetoothDialog(view, this, 2);
                    break;
                }
                BaseBleActivity.showBluetoothDialog(view, this, 2);
                break;
            case 2131231032:
                // Opening the menu is ignored in mode 0. Otherwise the menu slides in, the overlay
                // turns opaque black and fades in, and the menu icon hides until
                // hideMenuAndOverlay shows it again.
                if (this.mode == 0) {
                    return;
                }
                this.menuLayout.setVisibility(View.VISIBLE);
                this.menuLayout.startAnimation(this.slideInAnimation);
                this.mEditMenu.setVisibility(View.VISIBLE);
                this.mEditMenu.setBackgroundColor(-16777216);
                this.showAnimator.start();
                this.menuIcon.setVisibility(View.GONE);
                break;
            case R.id.imgSort:
                // The row index is read from the tag and stored before the popup opens, so it is
                // already set when a menu item is chosen.
                ClimbPlanFiles.selectedIndex = (Integer) view.getTag();
                showPopup(view);
                break;
            case R.id.buttonPlanDetail:
                hideMenuAndOverlay();
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent3 = new Intent(this, PlanDetailActivity.class);
                // Launched with request code 1, for which onActivityResult has no special branch
                // beyond the adapter refresh.
                intent3.putExtra("plan", 0);
                intent3.putExtra("data plan is empty", true);
                startActivityForResult(intent3, 1);
                overridePendingTransition(R.anim.none, R.anim.slide_in_up);
                break;
            // Tapping the overlay closes the menu.
            case R.id.editMenu:
                hideMenuAndOverlay();
                break;
        }
    }

    public final void hideMenuAndOverlay() {
        // Reverses the opening steps in onClick: the menu slides out and hides, the overlay fades
        // out and hides, and the menu icon returns.
        this.menuLayout.startAnimation(this.slideOutAnimation);
        this.menuLayout.setVisibility(View.GONE);
        this.hideAnimator.start();
        this.mEditMenu.setVisibility(View.GONE);
        this.menuIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.plan_list_root);
    }

    public void showPopup(View view) {
        // appcompat's popup needs an AppCompat theme; the app's own theme is a framework one
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light), view);
        popupMenu.inflate(R.menu.overflow);
        popupMenu.setOnMenuItemClickListener(new MultiplexHandler(0, this));
        popupMenu.show();
    }

    @Override // android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same overflow menu that showPopup uses, here into the options menu.
        getMenuInflater().inflate(R.menu.overflow, menu);
        return true;
    }
}
