/*
 * Bundles many small deferred actions, each a case of run() chosen by the kind fixed at
 * construction, with the target cast to that case's class. Several cases hide labels, re-enable a
 * view or fade a scrollbar indicator. Three cases end a BLE scan and broadcast a disconnect when
 * no device address was found. Case 10 is a self-reposting loop that scrolls a list once per
 * animation frame until its stop time has passed or scrolling is no longer possible. The remaining
 * cases forward to fragment, drawable and toolbar methods.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.NavigationMenuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import compat.ViewCompatTags;
import app.settings.PhotoEntry;
import drag.DragHelper;
import drawable.ToggleDrawable;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.PlanListActivity;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;
import jp.co.lanrato.prospex.activity.RecordDetailGalleryActivity;
import jp.co.lanrato.prospex.activity.RecordListActivity;
import jp.co.lanrato.prospex.activity.RecordSelectPhotoActivity;
import jp.co.lanrato.prospex.activity.ScanBLE20Activity;
import jp.co.lanrato.prospex.activity.SettingActivity;
import jp.co.lanrato.prospex.activity.TopScreenActivity;
import jp.co.lanrato.prospex.network.BluetoothLeService24H21;
import jp.co.lanrato.prospex.network.BluetoothLeService24h20;
import jp.co.lanrato.prospex.view.SquareImageView;
import app.guide.BackgroundRunnable;
import recycler.BaseItemAnimator;
import recycler.FastScrollerState;
import recycler.PendingItemAnimator;
import scroll.AutoScrollHelper;
import androidx.core.widget.ListViewCompat;
import scroll.ScrollerState;
import widget.DrawableStateView;

/**
 * Runnable that performs one of several small actions on its target, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run(); any value that matches no case, including the 26 set by the
     * handler constructor, reaches the default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Fixes kind at 26, which no case matches, so run() takes the default branch, and that branch
     * expects a MultiplexHandler target.
     */
    public DispatchRunnable(MultiplexHandler handler, int what) {
        kind = 26;
        this.target = handler;
    }

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean disable;
        switch (this.kind) {
            case 0: {
                // Starts the top screen with a fade transition, then finishes the loading screen
                // so that Back does not return to it.
                LoadScreenActivity activity = (LoadScreenActivity) this.target;
                Context context = activity.getApplicationContext();
                Intent intent = new Intent(context, TopScreenActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.finish();
                return;
            }
            case 1: {
                PlanListActivity activity = (PlanListActivity) this.target;
                activity.t_added.setVisibility(View.GONE);
                return;
            }
            case 2: {
                RecordDetailActivity activity = (RecordDetailActivity) this.target;
                activity.isActive = true;
                return;
            }
            case 3: {
                RecordListActivity activity = (RecordListActivity) this.target;
                activity.addedTextView.setVisibility(View.GONE);
                activity.adapter.notifyDataSetChanged();
                activity.updateEmptyState();
                return;
            }
            case 4: {
                // Builds an image picker: a GET_CONTENT chooser for openable images, with the
                // in-app gallery screen added as an extra choice through EXTRA_INITIAL_INTENTS.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.addCategory("android.intent.category.OPENABLE");
                RecordSelectPhotoActivity activity = (RecordSelectPhotoActivity) this.target;
                // The pick comes back through the activity's onActivityResult with request code 1.
                activity.startActivityForResult(Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(activity, RecordDetailGalleryActivity.class)}), 1);
                return;
            }
            case 5: {
                // Ends a legacy BLE scan: scanning is cleared and the callback is stopped. If no
                // device address was recorded, a GATT_DISCONNECTED broadcast is sent, limited to
                // this app's package by setPackage.
                ScanBLE20Activity activity = (ScanBLE20Activity) this.target;
                activity.scanning = false;
                activity.bluetoothAdapter.stopLeScan(activity.legacyScanCallback);
                if (TextUtils.isEmpty(activity.deviceAddress)) {
                    Intent intent = new Intent("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED");
                    intent.setPackage(activity.getApplicationContext().getPackageName());
                    activity.sendBroadcast(intent);
                    return;
                }
                return;
            }
            case 6: {
                DismissHandler handler = (DismissHandler) this.target;
                ((View) handler.target).setEnabled(true);
                return;
            }
            case 7: {
                SettingActivity activity = (SettingActivity) this.target;
                activity.recordAddedText.setVisibility(View.GONE);
                return;
            }
            case 8: {
                TopScreenActivity activity = (TopScreenActivity) this.target;
                activity.text.setVisibility(View.GONE);
                return;
            }
            case 9: {
                BackgroundRunnable task = (BackgroundRunnable) this.target;
                // The loaded bitmap is stored on the PhotoEntry as well as shown in the
                // SquareImageView.
                Bitmap bitmap = (Bitmap) task.result;
                PhotoEntry entry = (PhotoEntry) task.item;
                entry.bitmap = bitmap;
                SquareImageView view = (SquareImageView) task.view;
                view.setImageBitmap(bitmap);
                return;
            }
            case 10: {
                AutoScrollHelper scroller = (AutoScrollHelper) this.target;
                // Each pass is one animation frame. Once running is false the pass does nothing
                // and is not reposted, which ends the loop.
                disable = scroller.running;
                if (disable) {
                    boolean ended = scroller.needsReset;
                    ScrollerState scrollState = scroller.state;
                    // After a reset the ramp starts from now: a stopTime of -1 means no stop has
                    // been requested, and setting lastDeltaTime to now makes the first delta start
                    // from zero elapsed time.
                    if (ended) {
                        scroller.needsReset = false;
                        long time = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.startTime = time;
                        scrollState.stopTime = -1L;
                        scrollState.lastDeltaTime = time;
                        scrollState.stopValue = 0.5f;
                    }

                    // Because && binds tighter than ||, the loop stops either when a stop was
                    // requested and its ramp-down time has fully passed, or as soon as canScroll()
                    // returns false.
                    if (scrollState.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.rampDownDuration
                            || !scroller.canScroll()) {
                        scroller.running = false;
                    } else {
                        boolean needsCancel = scroller.needsCancel;
                        View targetView = scroller.targetView;
                        // One ACTION_CANCEL is sent to the target view on the first frame that
                        // scrolls, and the event is recycled right after.
                        if (needsCancel) {
                            scroller.needsCancel = false;
                            long evtTime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(evtTime, evtTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        // A lastDeltaTime of 0 means no start time was recorded, so no elapsed
                        // time can be measured.
                        if (scrollState.lastDeltaTime == 0L)
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");

                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollState.valueAt(currentTime);
                        long elapsed = currentTime - scrollState.lastDeltaTime;
                        scrollState.lastDeltaTime = currentTime;
                        // The speed factor 4v-4v² is 0 at v=0 and at v=1 and peaks at 1 when
                        // v=0.5. For example, v=0.5 with 16 ms elapsed and velocity 2 gives 16*1*2
                        // = 32 pixels; v=0.25 gives a factor of 0.75, so 24 pixels. The int cast
                        // truncates toward zero.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scrollState.velocity);
                        ListViewCompat.scrollListBy(scroller.listView, delta);
                        WeakHashMap tags = ViewCompatTags.tagMap;
                        // Reposting this same runnable for the next frame keeps the loop going
                        // until the stop check above clears running.
                        ViewCompat.postOnAnimation(targetView, this);
                    }
                }
                return;
            }
            case 11: {
                // Works like case 5 but uses the BluetoothLeScanner API, stopping the scan with
                // stopScan on the scan callback instead of stopLeScan.
                BluetoothLeService24H21 service = (BluetoothLeService24H21) this.target;
                service.scanning = false;
                service.bluetoothAdapter.getBluetoothLeScanner().stopScan(service.scanCallback);
                if (TextUtils.isEmpty(service.deviceAddress)) {
                    String action = "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED";
                    Intent intent = new Intent(action);
                    String packageName = service.getApplicationContext().getPackageName();
                    intent.setPackage(packageName);
                    service.sendBroadcast(intent);
                    return;
                }
                return;
            }
            case 12: {
                // Runs the same legacy scan shutdown as case 5, here on a service rather than an
                // activity.
                BluetoothLeService24h20 service = (BluetoothLeService24h20) this.target;
                service.scanning = false;
                service.bluetoothAdapter.stopLeScan(service.leScanCallback);
                if (TextUtils.isEmpty(service.deviceAddress)) {
                    String action = "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_GATT_DISCONNECTED";
                    Intent intent = new Intent(action);
                    String packageName = service.getApplicationContext().getPackageName();
                    intent.setPackage(packageName);
                    service.sendBroadcast(intent);
                    return;
                }
                return;
            }
            case 13: {
                DragHelper helper = (DragHelper) this.target;
                helper.setDragState(0);
                return;
            }
            case 14: {
                FastScrollerState indicator = (FastScrollerState) this.target;
                // State 1 has an animation running, which is cancelled first. State 2 goes
                // straight to the fade. Any other state returns without changes.
                int state = indicator.animationState;
                ValueAnimator animator = indicator.animator;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                // State 3 is recorded, then the animator runs from its current animated value down
                // to 0 over 500 ms, so a fade that starts midway continues from where the value
                // is. The Float cast requires a float animator.
                indicator.animationState = 3;
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                animator.setDuration(500L);
                animator.start();
                return;
            }
            case 15: {
                NavigationMenuView menuView = (NavigationMenuView) this.target;
                BaseItemAnimator itemAnimator = menuView.D;
                if (itemAnimator != null) {
                    PendingItemAnimator menuPresenter = (PendingItemAnimator) itemAnimator;
                    ArrayList removals = menuPresenter.pendingRemovals;
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = menuPresenter.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = menuPresenter.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = menuPresenter.pendingAdditions;
                    boolean additionsEmpty = additions.isEmpty();
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        Iterator removalIterator = removals.iterator();
                        if (removalIterator.hasNext()) {
                            removalIterator.next().getClass();
                            throw new ClassCastException();
                        }
                        removals.clear();
                        if (!movesEmpty) {
                            ArrayList list = new ArrayList();
                            list.addAll(moves);
                            ArrayList movesList = menuPresenter.movesList;
                            movesList.add(list);
                            moves.clear();
                            if (!removalsEmpty) {
                                ViewHelper.requireNull(list.get(0));
                                throw null;
                            }
                            Iterator iterator = list.iterator();
                            if (iterator.hasNext()) {
                                ViewHelper.requireNull(iterator.next());
                                throw null;
                            }
                            list.clear();
                            movesList.remove(list);
                        }
                        if (!changesEmpty) {
                            ArrayList list = new ArrayList();
                            list.addAll(changes);
                            ArrayList changesList = menuPresenter.changesList;
                            changesList.add(list);
                            changes.clear();
                            if (!removalsEmpty) {
                                ViewHelper.requireNull(list.get(0));
                                throw null;
                            }
                            Iterator iterator = list.iterator();
                            if (iterator.hasNext()) {
                                ViewHelper.requireNull(iterator.next());
                                throw null;
                            }
                            list.clear();
                            changesList.remove(list);
                        }
                        if (!additionsEmpty) {
                            ArrayList list = new ArrayList();
                            list.addAll(additions);
                            ArrayList additionsList = menuPresenter.additionsList;
                            additionsList.add(list);
                            additions.clear();
                            if (!removalsEmpty || !movesEmpty || !changesEmpty) {
                                Math.max(!movesEmpty ? menuPresenter.moveDuration : 0L,
                                        !changesEmpty ? menuPresenter.changeDuration : 0L);
                                list.get(0).getClass();
                                throw new ClassCastException();
                            }
                            Iterator iterator = list.iterator();
                            if (iterator.hasNext()) {
                                iterator.next().getClass();
                                throw new ClassCastException();
                            }
                            list.clear();
                            additionsList.remove(list);
                        }
                    }
                }
                return;
            }
            case 16: {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.target;
                layoutManager.J();
                return;
            }
            case 17: {
                ViewPager pager = (ViewPager) this.target;
                return;
            }
            case 18: {
                androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) this.target;

                IllegalStateException ise;
                try {
                    return;
                } catch (IllegalStateException e) {
                    ise = e;
                }

                String msg = ise.getMessage();
                String alt = "Can not perform this action after onSaveInstanceState";
                boolean afterSave = TextUtils.equals(msg, alt);
                if (afterSave) {
                    return;
                }

                throw ise;
            }
            case 19: {
                androidx.fragment.app.f animationInfo = (androidx.fragment.app.f) this.target;
                animationInfo.b.endViewTransition(animationInfo.c);
                animationInfo.d.d();
                return;
            }
            case 20: {
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
                // No call is made when getDialog() returns null.
                if (dialogFragment.getDialog() != null) dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            }
            case 21: {
                Object manager = this.target;
                ((androidx.fragment.app.FragmentManager) manager).executePendingTransactions();
                return;
            }
            case 22: {
                androidx.lifecycle.A_2 lifecycleCheckFragment = (androidx.lifecycle.A_2) this.target;
                int started = lifecycleCheckFragment.b;
                androidx.lifecycle.LifecycleRegistry lifecycleRegistry = lifecycleCheckFragment.f;
                if (started == 0) {
                    lifecycleCheckFragment.c = true;
                    androidx.lifecycle.Lifecycle.Event pauseEvent = androidx.lifecycle.Lifecycle.Event.ON_PAUSE;
                    lifecycleRegistry.handleLifecycleEvent(pauseEvent);
                }

                if (lifecycleCheckFragment.a == 0) {
                    boolean paused = lifecycleCheckFragment.c;
                    if (paused) {
                        androidx.lifecycle.Lifecycle.Event stoped = androidx.lifecycle.Lifecycle.Event.ON_STOP;
                        lifecycleRegistry.handleLifecycleEvent(stoped);
                        lifecycleCheckFragment.d = true;
                    }
                }
                return;
            }
            case 23: {
                ToggleDrawable dragState = (ToggleDrawable) this.target;
                // applyState(true) changes the drawable's state, and invalidateSelf requests a
                // redraw so the change becomes visible.
                dragState.applyState(true);
                dragState.invalidateSelf();
                return;
            }
            case 24: {
                DrawableStateView elevationHolder = (DrawableStateView) this.target;
                // Clearing pendingState first means drawableStateChanged() runs with no pending
                // state set.
                elevationHolder.pendingState = null;
                elevationHolder.drawableStateChanged();
                return;
            }
            case 25: {
                Toolbar actionBar = (Toolbar) this.target;
                actionBar.showOverflowMenu();
                return;
            }
            default: {
                Object unused = ((MultiplexHandler) this.target).target;
                return;
            }
        }
    }
}
