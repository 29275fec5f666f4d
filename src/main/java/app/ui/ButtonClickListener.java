package app.ui;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.action.ActionHandle;
import app.dialog.DialogController;
import app.guide.PhotoGalleryFragment;
import app.guide.ThumbnailGalleryFragment;
import jp.co.lanrato.prospex.activity.CreatePlanActivity;
import jp.co.lanrato.prospex.activity.RecordDetailGraphActivity;

/**
 * {@link View.OnClickListener} whose action on the enclosing object is chosen by {@link #kind}.
 *
 * <ul>
 *   <li>{@link #GO_BACK} on {@code CreatePlanActivity}: calls {@code handleBack()}.
 *   <li>{@link #FINISH} on {@code RecordDetailGraphActivity}: close the graph screen.
 *   <li>{@link #SELECT_ON_FIRST_PAGE} / {@link #SELECT_ON_SECOND_PAGE}: pass 1 or 2 to the
 *   page's host.
 *   <li>{@link #DISMISS_DIALOG} on a {@link DialogController}: ask its handler to close the dialog.
 *   <li>{@link #CLOSE_ACTION} on an {@link ActionHandle}: close it.
 *   <li>{@link #COLLAPSE_ACTION_VIEW} (and any other kind) on a {@link Toolbar}: collapse the
 *   currently expanded action view, if any.
 * </ul>
 */
public final class ButtonClickListener implements View.OnClickListener {

    /** Go back from the plan-creation screen (its back button). */
    public static final int GO_BACK = 0;

    /** Finish the graph screen. */
    public static final int FINISH = 1;

    /** Pass 1 to the first page's host. */
    public static final int SELECT_ON_FIRST_PAGE = 2;

    /** Pass 2 to the second page's host. */
    public static final int SELECT_ON_SECOND_PAGE = 3;

    /** Ask the hosting dialog holder to close itself. */
    public static final int DISMISS_DIALOG = 4;

    /** Close the action handle. */
    public static final int CLOSE_ACTION = 5;

    /** Collapse the currently expanded action view, if any. */
    public static final int COLLAPSE_ACTION_VIEW = 6;

    public final int kind;

    /** Host object whose method the listener calls when the view is clicked. */
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (kind) {
            case GO_BACK:
                ((CreatePlanActivity) target).handleBack();
                break;
            case FINISH:
                ((RecordDetailGraphActivity) target).finish();
                break;
            case SELECT_ON_FIRST_PAGE:
                ((PhotoGalleryFragment) target).activity.showPicker(1);
                break;
            case SELECT_ON_SECOND_PAGE:
                ((ThumbnailGalleryFragment) target).activity.showPicker(2);
                break;
            case DISMISS_DIALOG:
                DialogController dialogHolder = (DialogController) target;
                Button dismissBtn = dialogHolder.button;
                // Message 1 carries the dialog to the controller's handler, which closes it later,
                // not inside this click.
                dialogHolder.handler.obtainMessage(1, dialogHolder.dialog).sendToTarget();
                break;
            case CLOSE_ACTION:
                ((ActionHandle) target).close();
                break;
            // Every unknown kind also lands here, so target must be a Toolbar or the cast throws.
            default:
                Toolbar toolbar = (Toolbar) target;
                // With no presenter or no expanded item there is nothing to collapse, and the
                // click does nothing.
                toolbar.collapseActionView();
                break;
        }
    }
}
