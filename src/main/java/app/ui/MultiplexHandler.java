/*
 * Callback class that takes one of many roles chosen by kind, with target holding the object that
 * role works on. The roles include menu presenter and cascading-popup hover callbacks, plan-list
 * menu handling, emoji metadata loading on a background thread, ContentInfo access, window-insets
 * handling for a CoordinatorLayout, and map delivery. Constructors set kind and build or store
 * target, and methods cast target to the type their role expects, so a method called on a handler
 * of another role throws ClassCastException. Plan-list menu clicks reach onMenuItemClick on a
 * kind-0 handler, which wraps itself in a ContentHolder and passes the item to a kind-3 handler's
 * onMenuItemSelected.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.climb.ClimbPlanFiles;
import app.climb.MapLifecycleHelper;
import app.inputcontent.InputContentInfoWrapper;
import app.coordinator.ChildLayoutParams;
import app.core.ObjectsCompat;
import app.guide.BackgroundRunnable;
import app.listview.ListEventListener;
import dynamic.LifecycleAction;
import menu.CascadingPopup;
import app.menu.MenuItemModel;
import menu.MenuModel;
import app.menu.MenuModelCallback;
import menu.MenuCallback;
import app.menu.ShownMenuInfo;
import app.menu.SubMenuModel;
import app.settings.PlanData;
import app.signal.CancelListener;
import app.viewcompat.ContentHolder;
import app.viewcompat.ContentInfoSource;
import app.viewcompat.InsetsImpl;
import app.viewcompat.InsetsListener;
import app.viewcompat.InsetsSnapshot;
import androidx.core.view.ViewCompat;
import app.viewcompat.ViewHelper;
import app.widget.ActionPresenter;
import app.widget.ItemHoverListener;
import app.widget.PositionListener;
import app.wrappers.EditTextHelper;
import app.wrappers.TextViewHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.PlanListActivity;

/**
 * Callback object whose behaviour depends on {@link #kind}; {@link #target} holds the
 * object the selected role works on.
 */
public class MultiplexHandler implements ContentInfoSource, ListEventListener,
        androidx.emoji2.text.MetadataRepoLoader, CancelListener, ItemHoverListener,
        MenuCallback, MenuModelCallback, PositionListener, InsetsListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set once by the constructor; methods shared by several roles, such as toString and
     * onMenuItemSelected, switch on it.
     */
    public final int kind;
    /**
     * Not final: the object of the role, cast by that role's methods to the type they expect.
     */
    public Object target;
    public MultiplexHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    public MultiplexHandler(TextView textView) {
        this.kind = 8;
        this.target = new TextViewHelper(textView);
    }
    public MultiplexHandler(EditText editText) {
        this.kind = 7;
        this.target = new EditTextHelper(editText);
    }
    /**
     * Keeps the application context rather than the context passed in.
     */
    public MultiplexHandler(Context context) {
        this.kind = 13;
        this.target = context.getApplicationContext();
    }
    public MultiplexHandler(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 5;
        // API 25 and above get an InputContentInfoWrapper; older versions get the plain
        // ContentHolder with the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new InputContentInfoWrapper(contentUri, description, linkUri);
        } else {
            this.target = new ContentHolder(contentUri, description, linkUri);
        }
    }

    public MultiplexHandler(ContentInfo contentInfo) {
        this.kind = 2;
        // A null ContentInfo fails here with NullPointerException, not later in getSource,
        // getClip, getFlags or toString.
        this.target = Objects.requireNonNull(contentInfo);
    }
    public MultiplexHandler(int k) {
        this.kind = k;
        // Kind 11 leaves target null, 18 gets an ArrayDeque, and every other kind gets a
        // SparseIntArray.
        switch (this.kind) {
            case 11:
                return;
            case 18: break;
            default:
                this.target = new SparseIntArray();
                return;
        }
        this.target = new ArrayDeque<>();
    }

    /** Counts the rows needed for {@code count} items with {@code perRow} items per row. */
    public static int countRows(int count, int perRow) {
        int j = 0;
        int k = 0;
        // For perRow of 1 or more, j counts from 1 up to perRow and then resets to 0 as k is
        // incremented. k therefore counts completed rows, and the j > perRow branch is not
        // reached.
        for (int i = 0; i < count; i++) {
            if (++j == perRow) {
                k++;
                j = 0;
            } else if (j > perRow) {
                k++;
                j = 1;
            }
        }
        // With perRow of at least 1, j ends below perRow, so no row is added here: 4 or 5 items at
        // 2 per row both give 2, and 0 items give 0.
        return j + 1 > perRow ? k + 1 : k;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu closes the whole menu tree from its root before the presenter's
        // callback, if there is one, is told.
        if (menu instanceof SubMenuModel)
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        ActionPresenter presenter = (ActionPresenter) this.target;
        MenuCallback callback = presenter.callback;
        if (callback != null)
            callback.onCloseMenu(menu, allMenusAreClosing);
    }
    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        ActionPresenter presenter = (ActionPresenter) this.target;
        // The presenter's own menu is not opened as a submenu. Any other menu must be a
        // SubMenuModel with a non-null menuItem, since the getClass calls throw on null.
        if (menu == presenter.menu)
            return false;
        ((SubMenuModel) menu).menuItem.getClass();
        presenter.getClass();
        MenuCallback callback = presenter.callback;
        return callback != null ? callback.onOpenSubMenu(menu) : false;
    }
    @Override
    public void onCancel() {
        ((androidx.fragment.app.X) this.target).a();
    }
    @Override
    public void onStateChanged(int state) {}

    private void onMenuClosed(MenuModel menu) {}

    @Override
    public void onPositionChanged(int position) {}

    @Override
    public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup = (CascadingPopup) this.target;
        Handler handler = popup.handler;
        // A null token removes every pending hover callback of this popup, so only the latest
        // hover can act.
        handler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = popup.shownMenus;
        ShownMenuInfo next = null;
        int size = shownMenus.size();
        int index = -1;
        // Finds the shown level that holds the hovered menu; a menu that is not shown returns with
        // nothing posted.
        for (int j = 0; j < size; j++) {
            if (menu == ((ShownMenuInfo) shownMenus.get(j)).menu) {
                index = j;
                break;
            }
        }
        if (index == -1)
            return;
        // The level after it, if any, becomes next: with shown menus A, B and C, hovering in B
        // gives C, and hovering in C gives null.
        index++;
        if (index < shownMenus.size())
            next = (ShownMenuInfo) shownMenus.get(index);
        // Posted 200 ms ahead with the menu as its token, so onItemHoverExit can cancel it before
        // it runs.
        popup.handler.postAtTime(
                new BackgroundRunnable(this, next, item, menu),
                menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void load(androidx.emoji2.text.MetadataRepoLoaderCallback loaderCallback) {
        androidx.emoji2.text.BackgroundThreadFactory threadFactory = new androidx.emoji2.text.BackgroundThreadFactory("EmojiCompatInitializer");
        // At most one worker and no idle core thread: a thread is created for the task and ends
        // after 15 idle seconds. The executor is passed to the task together with the callback.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new androidx.emoji2.text.MetadataLoadTask(this, loaderCallback, threadPoolExecutor));
    }

    @Override
    public int getSource() {
        return ((ContentInfo)this.target).getSource();
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        // No kind reacts to a mode change.
        switch (this.kind) {
            case 24: {
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onItemHoverExit(MenuModel menu, MenuItemModel item) {
        ((CascadingPopup)this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo)this.target).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo)this.target).getFlags();
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        // Kind 24 is the toolbar's menu callback, whose listeners appcompat keeps private: nothing
        // is handled here.
        switch (this.kind) {
            case 24: {
                return false;
            }
            default:
                break;
        }
        // Reached through onMenuItemClick: target is a ContentHolder whose listener is the kind-0
        // handler, and that handler's target is the PlanListActivity. With no listener, the item
        // is not handled.
        MultiplexHandler multiplexHandler = (MultiplexHandler) ((ContentHolder) this.target).listener;
        boolean handled = false;
        if (multiplexHandler == null)
            return false;
        PlanListActivity activity = (PlanListActivity) multiplexHandler.target;
        switch (item.getItemId()) {
            default:
                return false;
            // Marks every plan in the shared list selected, sets the title bar's colour and title
            // text from resources, and removes the sync button and the list footer.
            case R.id.menu_plan_all_select:
                activity.mode = 0;
                for (int i = 0; i < ClimbPlanFiles.getPlans().size(); i++) {
                    ((PlanData) ClimbPlanFiles.getPlans().get(i))
                            .selected = true;
                }
                activity.adapter.notifyDataSetChanged();
                activity.titleBar.setBackgroundColor(activity.getResources().getColor(2131034174));
                activity.t_title.setText(activity.getResources().getString(2131558625));
                activity.syncButton.setVisibility(View.GONE);
                activity.dragListView.removeFooterView(activity.mFooter);
                handled = true;
                break;
            case R.id.menu_plan_all_deselect:
                activity.mode = 1;
                // The confirmation is shown only when the selected plan is not deleted. Its
                // positive button runs DialogClickListener mode 0, and its negative button only
                // closes it. When the plan is deleted, the item counts as unhandled.
                if (!((PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).deleted) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(2131558605));
                    builder.setNegativeButton(activity.getString(2131558467), null);
                    builder.setPositiveButton(activity.getString(2131558620), new DialogClickListener(activity, 0));
                    Dialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogStyleListener(activity, dialog, 1));
                    dialog.show();
                    handled = true;
                }
                break;
        }
        return handled;
    }

    /**
     * Kind 0: the plan list's popup menu item listener. The item reaches onMenuItemSelected as the
     * popup's menu callback hands it on, through a holder whose listener is this handler.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The holder carries only the listener; its three content values stay null.
        ContentHolder popup = new ContentHolder(null, null, null);
        popup.listener = this;
        return new MultiplexHandler(3, popup).onMenuItemSelected(null, item);
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo)this.target;
    }
    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.target;
        // Unchanged insets return at once, without a layout pass.
        if (!ObjectsCompat.equal(coordinatorLayout.m, insets)) {
            coordinatorLayout.m = insets;
            boolean bool = true;
            if (insets.getSystemWindowInsetTop() <= 0)
                bool = false;
            coordinatorLayout.n = bool;
            // The layout keeps drawing when the top system-window inset is positive or when it has
            // a background; otherwise drawing is skipped.
            coordinatorLayout.setWillNotDraw(!bool && coordinatorLayout.getBackground() == null);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                int j = coordinatorLayout.getChildCount();
                int i;
                for (i = 0; i < j; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    WeakHashMap tagMap = ViewHelper.tagMap;
                    if (ViewCompat.getFitsSystemWindows(child) &&
                            ((ChildLayoutParams)child.getLayoutParams()).behavior != null &&
                            impl.isConsumed())
                        break;
                }
            }
            // Any change in insets triggers a relayout, and the insets are returned unchanged.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    public void execPendingTransactions() {
        (((androidx.fragment.app.s_2)this.target).d).L();
    }

    public void deliverMap(mapwrapper.MapWrapper googleMap) {
        MapLifecycleHelper mapLifecycleHelper = (MapLifecycleHelper)this.target;
        // The map is stored before the queued actions run, so they can use it. The queue is
        // emptied afterwards and the saved state dropped, so a queued action does not run on a
        // later delivery.
        mapLifecycleHelper.map = googleMap;
        Iterator iterator = mapLifecycleHelper.pendingCallbacks.iterator();
        while (iterator.hasNext())
            ((LifecycleAction)iterator.next()).run();
        mapLifecycleHelper.pendingCallbacks.clear();
        mapLifecycleHelper.savedState = null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 12:
                // Kind 12 prints its String target in angle brackets, kind 2 wraps the
                // ContentInfo's text, and any other kind uses Object.toString.
                return "<" + (String) this.target +">";
            case 2:
                break;
        }
        return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
    }
}
