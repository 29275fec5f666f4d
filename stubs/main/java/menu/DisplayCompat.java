/*
 * Stand-in for an appcompat menu internal (androidx.appcompat.view.menu, RestrictTo) that the R8-copied
 * library code in menu/ names; no job reaches it.
 * display-size helper of MenuPopupHelper: the real size of the display.
 */
package menu;

import android.graphics.Point;
import android.view.Display;

public final class DisplayCompat {
    public static void getRealSize(Display display, Point outSize) {
        display.getRealSize(outSize);
    }
}
