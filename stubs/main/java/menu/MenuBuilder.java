/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * MenuBuilder as seen by MenuPopup and MenuPopupHelper (same thing as MenuModel).
 */
package menu;

import android.view.MenuItem;

public abstract class MenuBuilder extends MenuModel {
    public MenuItem getItem(int index) {
        return (MenuItem) items.get(index);
    }
}
