/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * MenuItemImpl: one item of a MenuBuilder.
 */
package menu;

import android.view.MenuItem;

public abstract class MenuItemData implements MenuItem {
}
