/*
 * Base for popup menus that show a MenuBuilder as a list. Subclasses implement the positioning and
 * display setters, and this class supplies shared helpers and the list click handling.
 * MenuPopupHelper picks a subclass, configures it through the abstract setters, then shows it.
 * Clicks come back through onItemClick, which hands the chosen item to the menu's builder.
 * Action-view expansion is always refused and initForMenu does nothing, so a subclass gets its
 * menu only through setMenu.
 */
package menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopup implements ShowableMenu, MenuPresenter, AdapterView.OnItemClickListener {
    /**
     * Touch-area rectangle that MenuPopupHelper.showAt fills with a square centred on the show
     * point. It is left untouched when showAt runs without rtlOverlap.
     */
    public Rect epicenterBounds;

    @Override
    public final void initForMenu(Context context, MenuBuilder menuBuilder) {
    }

    public abstract void setAnchorView(View view);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setMenu(MenuBuilder menuBuilder);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int offset);

    @Override
    public final boolean expandItemActionView(MenuItemData item) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemData item) {
        return false;
    }

    /**
     * Stops at the first item that is both visible and has an icon. An empty menu, or one whose
     * icons sit only on hidden items, yields false. The size comes from menu.items but items are
     * read through getItem, so the two must agree.
     */
    public static boolean hasVisibleIcons(MenuBuilder menu) {
        int size = menu.items.size();
        boolean hasIcons = false;
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                hasIcons = true;
                break;
            }
        }
        return hasIcons;
    }

    /**
     * 各アイテムを測定し、最も広い幅を返す（maxAllowedWidthで打ち切り）
     */
    public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxAllowedWidth) {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural size, unconstrained
        // in both directions.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        View view = null;
        FrameLayout frameLayout = null;
        int maxWidth = 0;
        int itemType = 0;
        for (int i = 0; i < count; i++) {
            int itemViewType = listAdapter.getItemViewType(i);
            // A view is reused only between rows of the same view type. A type change drops the
            // old view, so getView is never handed a view built for another layout.
            if (itemViewType != itemType) {
                view = null;
                itemType = itemViewType;
            }
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            view = listAdapter.getView(i, view, frameLayout);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = view.getMeasuredWidth();
            // Returns early at the cap. With widths 120 then 300 and maxAllowedWidth 250, the
            // second row returns 250 and the remaining rows are never measured.
            if (measuredWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth;
            }
        }
        return maxWidth;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
        // When the list has header or footer views, its adapter is a HeaderViewListAdapter
        // wrapper, and the MenuAdapter underneath owns menuBuilder. getItem is still called on the
        // outer adapter because position counts any headers.
        MenuAdapter menuAdapter = listAdapter instanceof HeaderViewListAdapter ? (MenuAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : (MenuAdapter) listAdapter;
        MenuItem menuItem = (MenuItem) listAdapter.getItem(position);
        boolean isStandard = this instanceof StandardMenuPopup;
        // StandardMenuPopup passes flag value 4, and every other subclass passes 0.
        int flags = isStandard ? 4 : 0;
        menuAdapter.menuBuilder.performItemAction(menuItem, this, flags);
    }
}
