package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * {@link android.view.View.OnClickListener} that ends a {@link BaseBleActivity}; {@link #kind}
 * picks the result.
 *
 * <ul>
 *   <li>{@link #CANCEL_AND_CLEAN_UP} sets {@link Activity#RESULT_CANCELED}, calls
 *   {@code cleanup()} and finishes.
 *   <li>{@link #FINISH_OK} finishes with {@link Activity#RESULT_OK} and the record-added flag.
 *   <li>{@link #FINISH_CANCELED} (and any other kind) finishes with
 *   {@link Activity#RESULT_CANCELED}.
 * </ul>
 */
public final class ActivityClickListener implements View.OnClickListener {

    /** Cancel, clean up and finish. */
    public static final int CANCEL_AND_CLEAN_UP = 0;

    /** Finish with {@link Activity#RESULT_OK}. */
    public static final int FINISH_OK = 1;

    /** Finish with {@link Activity#RESULT_CANCELED}. */
    public static final int FINISH_CANCELED = 2;

    public final int kind;
    public final BaseBleActivity activity;

    public ActivityClickListener(BaseBleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (kind) {
            // The result is set before cleanup() and finish(), so the caller sees RESULT_CANCELED
            // whatever cleanup() does.
            case CANCEL_AND_CLEAN_UP:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.cleanup();
                activity.finish();
                break;
            case FINISH_OK:
                // The activity's own launch intent is reused as the result data, so any extras it
                // came with go back to the caller as well.
                Intent intent = activity.getIntent();
                intent.putExtra(
                        "jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED",
                        activity.recordAdded);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            // Any kind other than 0 or 1 also ends here, so an unknown kind cancels without
            // calling cleanup().
            default:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
    }
}
