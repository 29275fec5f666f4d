/*
 * Owns one lazily built MenuPopup for a menu anchored to a view. Gravity, callback and
 * forceShowIcon are kept in fields and copied into the popup only when getPopup first creates it.
 * showAt then sets the title, offsets and epicenter and shows the popup. When the popup dismisses,
 * internalDismissListener calls dismiss, which drops the popup so the next show builds a fresh
 * one, then notifies the caller's listener.
 */
package menu;

import androidx.core.view.ViewCompat;
import app.insets.ViewCompatTags;

import jp.co.lanrato.prospex.R;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public class MenuPopupHelper {
    public final MenuBuilder menu;
    public final boolean hasTitle;
    public final int popupStyle;

    public View anchorView;
    
    public MenuPopup popup;
    public PopupWindow.OnDismissListener onDismissListener;

    /**
     * Kind 0 routes the popup's own dismissal back into this helper's dismiss.
     */
    public final DismissListener internalDismissListener = new DismissListener(0, this);
    public final Context context;
    public boolean forceShowIcon;
    public MenuCallback callback;

    public int gravity = Gravity.START;

    public MenuPopupHelper(int popupStyle, Context context, View anchorView, MenuBuilder menu, boolean hasTitle) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.hasTitle = hasTitle;
        this.popupStyle = popupStyle;
    }

    /**
     * 表示用のPopupMenuを取得
     * @return PopupMenu
     */
    public final MenuPopup getPopup() {
        if (popup == null) {
            Context context = this.context;
            Display display = ((WindowManager) context.getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            DisplayCompat.getRealSize(display, point);
            // Compares the display's smaller real dimension with the resource threshold. Below it
            // a StandardMenuPopup is built, and at or above it a CascadingMenuPopup.
            if (Math.min(point.x, point.y) < context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                popup = new StandardMenuPopup(this.context, this.anchorView, this.popupStyle, this.hasTitle);
            } else {
                popup = new CascadingMenuPopup(this.popupStyle, this.context, this.anchorView, this.menu, this.hasTitle);
            }
            // This setup runs only at creation. Later changes to the fields reach a popup only
            // after dismiss has cleared the old one.
            popup.setMenu(menu);
            popup.setOnDismissListener(internalDismissListener);
            popup.setAnchorView(anchorView);
            popup.setCallback(callback);
            popup.setForceShowIcon(forceShowIcon);
            popup.setGravity(gravity);
        }
        return popup;
    }

    /**
     * PopupMenuが表示されているか否か
     * @return 表示時true
     */
    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // A showing popup is dismissed, and its dismiss listener calls back here once it has
        // closed. Clearing popup then makes isShowing return false and forces getPopup to rebuild
        // on the next show.
        if (isShowing()) {
            popup.dismiss();
            return;
        }
        popup = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * 表示処理
     */
    public final void showAt(int x, int y, boolean rtlOverlap, boolean showTitle) {
        MenuPopup popup = getPopup();
        popup.setShowTitle(showTitle);
        if (rtlOverlap) {
            int hgravity = gravity;
            View view = anchorView;
            WeakHashMap tags = ViewCompatTags.tags;
            int layoutDirection = ViewCompat.getLayoutDirection(view);
            // Masking with 7 keeps the horizontal part after START and END are resolved for the
            // anchor's layout direction. A result of 5 is Gravity.RIGHT, and in that case x moves
            // left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(hgravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) { x -= anchorView.getWidth(); }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // Half of 48 dp in pixels. At density 2.0 that is 96 / 2 = 48, so the epicenter spans
            // x-48 to x+48 and y-48 to y+48, using x after any shift above.
            int halfSize = (int) ((48.0f * context.getResources().getDisplayMetrics().density) / 2.0f);
            popup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        popup.show();
    }
}
