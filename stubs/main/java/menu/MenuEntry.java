/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * MenuItemImpl as seen by MultiModeAdapter and BackgroundRunnable (isEnabled, hasSubMenu come from MenuItem).
 */
package menu;

public abstract class MenuEntry extends MenuItemData {
}
