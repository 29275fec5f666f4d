/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * The popup MenuPopupHelper builds on small screens; it lists the menu like CascadingMenuPopup.
 */
package menu;

import android.content.Context;
import android.view.View;

public class StandardMenuPopup extends CascadingMenuPopup {
    public StandardMenuPopup(Context context, View anchorView, int popupStyle, boolean overflowOnly) {
        super(popupStyle, context, anchorView, null, overflowOnly);
    }
}
