package app.menu;

import android.view.MenuItem;

import menu.MenuModel;

/**
 * Stand-in for appcompat's MenuBuilder.Callback, which library code copied into the app (MultiplexHandler) implements. Not app code.
 */
public interface MenuModelCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);
}
