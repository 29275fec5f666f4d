/*
 * Tells a tap from a vertical scroll on the plan and record detail screens, and times a list
 * popup's resize task to a press. Modes 0 and 1 keep the touch start and a moved flag in fields on
 * the activity, so down, move and up events must arrive in that order for a tap to be recognised.
 * Every path returns false, so the touched view still handles the event itself.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;

import app.widget.ListPopup;

public final class TouchHandlerListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchHandlerListener(int i, Object obj) {
        mode = i;
        target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int x;
        int y;
        switch (mode) {
            case 0:
                PlanDetailActivity activity = (PlanDetailActivity)target;
                // Runs on every event, before the action is examined.
                activity.updateMemoExpansion();
                switch (event.getAction()) {
                    // Actions 0, 1 and 2 are MotionEvent's down, up and move.
                    case 0:
                        activity.touchStartX = event.getX();
                        activity.touchStartY = event.getY();
                        activity.scrolled = false;
                        break;
                    case 1:
                        // A release counts as a tap only when no move since the down marked a
                        // scroll; then focus moves to the view, the keyboard hides and the footer
                        // is shown.
                        if (!activity.scrolled) {
                            view.requestFocus();
                            activity.hideKeyboard(view);
                            activity.footerLayout.setVisibility(0);
                        }
                        break;
                    case 2:
                        float deltaX = Math.abs(event.getX() - activity.touchStartX);
                        float deltaY = Math.abs(event.getY() - activity.touchStartY);
                        // A move counts as a scroll when vertical travel exceeds both horizontal
                        // travel and 10 pixels. From (100, 200) to (104, 215) gives 4 and 15, so
                        // scrolled is set, and it stays true until the next down.
                        if (!activity.scrolled && deltaY > deltaX && deltaY > 10f) {
                            activity.scrolled = true;
                        }
                        break;
                }
                return false;
            case 1:
                RecordDetailActivity activity1 = (RecordDetailActivity)target;
                activity1.updateNoteExpandState();
                activity1.updateCommentExpandState();
                switch (event.getAction()) {
                    case 0:
                        activity1.touchStartX = event.getX();
                        activity1.touchStartY = event.getY();
                        activity1.touchMoved = false;
                        break;
                    case 1:
                        if (!activity1.touchMoved) {
                            view.requestFocusFromTouch();
                            // Same tap handling as mode 0, but the keyboard is hidden directly
                            // through InputMethodManager and focus is requested in touch mode.
                            InputMethodManager inputMethodManager =
                                    (InputMethodManager) activity1.getSystemService("input_method");
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            // The footer is shown only when LoadScreenActivity.watchModel is 0.
                            if (LoadScreenActivity.watchModel == 0) {
                                activity1.footerLayout.setVisibility(0);
                            }
                        }
                        break;
                    case 2:
                        float moveX = Math.abs(event.getX() - activity1.touchStartX);
                        float moveY = Math.abs(event.getY() - activity1.touchStartY);
                        if (!activity1.touchMoved && moveY > moveX && moveY > 10f) {
                            activity1.touchMoved = true;
                        }
                        break;
                }
                return false;
            default:
                int action = event.getAction();
                x = (int) event.getX();
                y = (int) event.getY();
                ListPopup listPopup = (ListPopup) target;
                if (action == 0) {
                    PopupWindow popup = listPopup.popup;
                    // x and y are relative to the touched view and are checked against the popup's
                    // width and height, so only a press inside that box schedules the runnable 250
                    // ms later.
                    if (popup != null && popup.isShowing() &&
                            x >= 0 && x < listPopup.popup.getWidth() && y >= 0 && y < listPopup.popup.getHeight()) {
                        listPopup.handler.postDelayed(listPopup.resizePopupRunnable, 250);
                        return false;
                    }
                }

                if (action == 1) {
                    // A release removes any pending run of the resize runnable.
                    listPopup.handler.removeCallbacks(listPopup.resizePopupRunnable);
                }
                return false;
        }

    }
}
