package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * {@link DialogInterface.OnDismissListener} with two behaviours, chosen by {@link #kind}.
 *
 * <ul>
 *   <li>{@link #DELAYED_RESET}: disable the target view and post a {@link DispatchRunnable} on it
 *   after 500 ms.
 *   <li>any other kind: forward the dismiss to the wrapped dialog fragment so it can clean up its
 *   own state.
 * </ul>
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {

    /** Post-dismiss action selector. */
    public static final int DELAYED_RESET = 0;

    /** Forward {@link DialogInterface.OnDismissListener#onDismiss} to the wrapped fragment. */
    public static final int FRAGMENT = 1;

    public final int kind;
    public final Object target;

    public DismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * @see DialogInterface.OnDismissListener#onDismiss(DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case DELAYED_RESET:
                View syncButton = (View) target;
                if (syncButton != null) {
                    syncButton.setEnabled(false);
                    // Disabling first keeps the button from being pressed again during the 500 ms
                    // before the posted runnable runs; the runnable holds this handler, so it runs
                    // with the same kind and target.
                    syncButton.postDelayed(new DispatchRunnable(6, this), 500L);
                }
                break;
            default:
                // Every kind other than DELAYED_RESET lands here, so target must then be this
                // fragment type or the cast throws.
                DialogFragment owner = (DialogFragment) target;
                Dialog inner = owner.getDialog();
                // With no dialog on the fragment there is nothing to forward, so the dismiss is
                // dropped.
                if (inner != null) {
                    owner.onDismiss(inner);
                }
                break;
        }
    }
}
