/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * MenuBuilder as seen by MultiModeAdapter (items, expanded item).
 */
package menu;

public abstract class PresenterMenu extends MenuModel {
    /** The item whose action view is expanded, or null. */
    public MenuEntry expandedItem;

    /** Brings items up to date before they are read. */
    public abstract void refreshItems();
}
