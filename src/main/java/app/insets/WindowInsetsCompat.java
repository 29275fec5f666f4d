/*
 * Wraps a platform WindowInsets in an impl object picked by the running SDK level, and serves
 * system-window inset values, equality and conversion back to the platform type through that impl.
 * The constructor chooses the impl class from Build.VERSION.SDK_INT. toWindowInsetsCompat also
 * copies root-window insets and root view bounds into the impl when the view is attached. The
 * getters all read impl.getSystemWindowInsets(), while inset and insetInsets derive new values
 * from given ones.
 */
package app.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import app.core.ObjectsCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    /**
     * Shared consumed-insets instance, set once in the static block: SDK 30 and up take
     * InsetsImpl30's instance, all others take InsetsImpl's.
     */
    public static WindowInsetsCompat CONSUMED;
    public final InsetsImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = InsetsImpl30.CONSUMED;
        } else {
            CONSUMED = InsetsImpl.CONSUMED;
        }
    }

    /**
     * The highest matching threshold wins, so SDK 29 gets InsetsImpl29 and SDK 21 to 27 get
     * InsetsImpl21. Below 20 the insets argument is ignored and the base impl is used.
     */
    public WindowInsetsCompat(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsImpl30(this, insets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            this.impl = new InsetsImpl29(this, insets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new InsetsImpl28(this, insets);
        } else if (Build.VERSION.SDK_INT >= 21) {
            this.impl = new InsetsImpl21(this, insets);
        } else if (Build.VERSION.SDK_INT >= 20) {
            this.impl = new InsetsImpl20(this, insets);
        } else {
            this.impl = new InsetsImpl(this);
        }
    }

    /**
     * Always builds the base InsetsImpl whatever the SDK, so toWindowInsets returns null for such
     * an instance.
     */
    public WindowInsetsCompat() {
        this.impl = new InsetsImpl(this);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets windowInsets, View rootView) {
        // Dereferencing the argument makes null insets fail with NullPointerException before
        // anything is built.
        windowInsets.getClass();
        WindowInsetsCompat compat = new WindowInsetsCompat(windowInsets);
        if (rootView != null) {
            WeakHashMap weakHashMap = ViewCompatMap.viewMap;
            // Root insets and bounds are copied only for an attached view; a null or detached
            // rootView returns the plain wrapper. Root insets come from ViewApi23 on SDK 23 and
            // up, from ViewApi21 on 21 to 22, and null is passed below that.
            if (ViewCompat.isAttachedToWindow(rootView)) {
                WindowInsetsCompat insets = Build.VERSION.SDK_INT >= 23 ? ViewApi23.getRootWindowInsets(rootView) : Build.VERSION.SDK_INT >= 21 ? ViewApi21.getRootWindowInsets(rootView) : null;
                InsetsImpl impl = compat.impl;
                impl.setRootWindowInsets(insets);
                impl.copyRootViewBounds(rootView.getRootView());
            }
        }
        return compat;
    }

    /**
     * Subtracts each given amount from the matching side and clamps at zero. For example, left 10
     * minus 4 gives 6, and left 3 minus 4 gives 0.
     */
    public static Insets insetInsets(Insets insets, int leftInset, int topInset, int rightInset, int bottomInset) {
        int max = Math.max(0, insets.left - leftInset);
        int max2 = Math.max(0, insets.top - topInset);
        int max3 = Math.max(0, insets.right - rightInset);
        int max4 = Math.max(0, insets.bottom - bottomInset);
        if (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) {
            return insets;
        }
        return Insets.of(max, max2, max3, max4);
    }

    /**
     * The builder is picked by SDK level, and the given values replace the system-window insets
     * rather than being subtracted from them. So inset(0, 0, 0, 0) yields zero system insets.
     */
    public final WindowInsetsCompat inset(int leftInset, int topInset, int rightInset, int bottomInset) {
        InsetsBuilder builder;
        if (Build.VERSION.SDK_INT >= 30) {
            builder = new InsetsBuilder30(this);
        } else if (Build.VERSION.SDK_INT >= 29) {
            builder = new InsetsBuilder29(this);
        } else if (Build.VERSION.SDK_INT >= 20) {
            builder = new InsetsBuilder20(this);
        } else {
            builder = new InsetsBuilder(this);
        }
        builder.setSystemWindowInsets(Insets.of(leftInset, topInset, rightInset, bottomInset));
        return builder.build();
    }

    /**
     * Each getter reads one side of the impl's current system-window insets.
     */
    public final int getSystemWindowInsetBottom() {
        return this.impl.getSystemWindowInsets().bottom;
    }

    public final int getSystemWindowInsetLeft() {
        return this.impl.getSystemWindowInsets().left;
    }

    public final int getSystemWindowInsetRight() {
        return this.impl.getSystemWindowInsets().right;
    }

    public final int getSystemWindowInsetTop() {
        return this.impl.getSystemWindowInsets().top;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        // Two wrappers are equal when ObjectsCompat.equal reports their impls equal, so equality
        // depends on the impl classes' own equals.
        return ObjectsCompat.equal(this.impl, ((WindowInsetsCompat) o).impl);
    }

    @Override
    public final int hashCode() {
        InsetsImpl impl = this.impl;
        // Falls back to 0 when impl is null, matching the null-tolerant equality check above.
        return impl == null ? 0 : impl.hashCode();
    }

    public final WindowInsets toWindowInsets() {
        InsetsImpl impl = this.impl;
        // The platform object is available only when impl is an InsetsImpl20 or a subclass of it;
        // any other impl gives null.
        if (impl instanceof InsetsImpl20) {
            return ((InsetsImpl20) impl).platformInsets;
        }
        return null;
    }
}
