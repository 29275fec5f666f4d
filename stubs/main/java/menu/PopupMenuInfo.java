/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * CascadingMenuPopup.CascadingMenuInfo: the menu one shown level holds.
 */
package menu;

public abstract class PopupMenuInfo {
    public MenuModel menu;
}
