/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * ShowableListMenu.
 */
package menu;

public interface ShowableMenu {
    void show();

    void dismiss();

    boolean isShowing();
}
