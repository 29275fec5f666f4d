package app.widget;

import app.menu.MenuItemModel;
import menu.MenuModel;

/**
 * Stand-in for appcompat's MenuItemHoverListener, which library code copied into the app (MultiplexHandler) implements. Not app code.
 */
public interface ItemHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuItemModel item);

    void onItemHoverExit(MenuModel menu, MenuItemModel item);
}
