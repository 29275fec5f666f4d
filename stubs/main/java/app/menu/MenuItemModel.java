package app.menu;

import menu.MenuEntry;

/**
 * Stand-in for appcompat's MenuItemImpl as the cascading-menu hover listener in library code copied into the app (MultiplexHandler)
 * names it; the same thing as menu.MenuEntry. Not app code.
 */
public abstract class MenuItemModel extends MenuEntry {
}
