/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * CascadingMenuPopup as seen by BackgroundRunnable (kind 1): its close-immediately flag, handler and shown
 * menu levels.
 */
package menu;

import android.os.Handler;

import java.util.ArrayList;

public abstract class CascadingPopup {
    public boolean closeImmediately;
    public Handler handler;
    /** The shown menu levels (PopupMenuInfo), innermost last. */
    public ArrayList shownMenus;
}
