/*
 * Dismiss callback that switches on kind: for kind 0 it treats target as a MenuPopupHelper and
 * calls its dismiss, and for any other kind it does nothing.
 */
package menu;

import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0:
                ((MenuPopupHelper) target).dismiss();
                return;
            default:
                return;
        }
    }
}
