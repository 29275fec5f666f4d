/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * ListMenuPresenter: the presenter whose menu and inflater MultiModeAdapter (mode 1) reads.
 */
package menu;

import android.view.LayoutInflater;

public abstract class MenuListPresenter {
    public PresenterMenu menu;
    public LayoutInflater inflater;
}
