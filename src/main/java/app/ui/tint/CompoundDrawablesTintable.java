package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface to be implemented by views which can be tinted using support
 * library compound drawable tinting APIs.
 */
public interface CompoundDrawablesTintable {

    /**
     * Applies a tint to the compound drawables.
     */
    void setSupportCompoundDrawablesTintList(ColorStateList tint);

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setSupportCompoundDrawablesTintList(ColorStateList)}
     * to the compound drawables.
     */
    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
