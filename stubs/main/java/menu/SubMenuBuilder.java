/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * SubMenuBuilder: a submenu, itself a menu.
 */
package menu;

public abstract class SubMenuBuilder extends MenuBuilder {
}
