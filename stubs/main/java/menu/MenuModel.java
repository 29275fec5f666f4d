/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * MenuModel stands for MenuBuilder: the menu whose items a popup lists.
 */
package menu;

import android.view.MenuItem;

import java.util.ArrayList;

public abstract class MenuModel {
    /** The menu's items (MenuItem instances), in display order. */
    public final ArrayList items = new ArrayList();

    public abstract MenuModel getRootMenu();

    public abstract void close(boolean closeAllMenus);

    public abstract boolean performItemAction(MenuItem item, Object presenter, int flags);
}
