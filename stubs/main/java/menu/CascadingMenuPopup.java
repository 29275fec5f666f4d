/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * A popup list of a MenuBuilder items shown as a platform ListPopupWindow at the anchor;
 * clicks go through MenuPopup.onItemClick.
 */
package menu;

import android.content.Context;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

/**
 * A flat popup list of one menu: show() opens a modal platform ListPopupWindow of the menu's
 * items, half the screen wide at most; appcompat's CascadingMenuPopup instead stacks submenus as
 * further cascading popups.
 */
public class CascadingMenuPopup extends MenuPopup implements PopupWindow.OnDismissListener {
    public final Context context;
    public View anchorView;
    public MenuBuilder menu;
    public MenuCallback callback;
    public PopupWindow.OnDismissListener onDismissListener;
    public int gravity;
    public int horizontalOffset;
    public int verticalOffset;
    public ListPopupWindow popup;
    public MenuAdapter adapter;

    /** The style and the overflow-only flag change nothing in this plain list. */
    public CascadingMenuPopup(int popupStyle, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchorView;
        this.menu = menu;
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
    }

    /** The rows show titles alone, no icons. */
    @Override
    public void setForceShowIcon(boolean forceShowIcon) {
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    @Override
    public void setMenu(MenuBuilder menuBuilder) {
        menu = menuBuilder;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** The list has no header for the menu's title. */
    @Override
    public void setShowTitle(boolean showTitle) {
    }

    @Override
    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    @Override
    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        adapter = new MenuAdapter(menu);
        popup = new ListPopupWindow(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchorView);
        popup.setDropDownGravity(gravity);
        popup.setHorizontalOffset(horizontalOffset);
        popup.setVerticalOffset(verticalOffset);
        popup.setContentWidth(measureContentWidth(adapter, context, context.getResources().getDisplayMetrics().widthPixels / 2));
        popup.setModal(true);
        popup.setOnItemClickListener(this);
        popup.setOnDismissListener(this);
        popup.show();
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    @Override
    public void onDismiss() {
        popup = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu != this.menu) {
            return;
        }
        if (popup != null) {
            popup.dismiss();
        }
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Appcompat's CascadingMenuPopup opens a submenu that has visible items as a new cascading
        // level and returns true; this stub opens nothing and always returns false.
        return false;
    }

    @Override
    public void updateView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean prepareItems() {
        return false;
    }
}
