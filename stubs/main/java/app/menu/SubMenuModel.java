package app.menu;

import menu.MenuModel;

/**
 * Stand-in for appcompat's SubMenuBuilder (its parent menu and item) as library code copied into the app (MultiplexHandler) uses it.
 * Not app code.
 */
public abstract class SubMenuModel extends MenuModel {
    public MenuModel parentMenu;
    public Object menuItem;
}
