package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface to be implemented by image views which can be tinted using support
 * library tinting APIs.
 */
public interface ImageTintable {

    /**
     * Sets the drawable tint list to the views drawable.
     */
    void setSupportImageTintList(ColorStateList tint);

    /**
     * Returns the tint list.
     */
    ColorStateList getSupportImageTintList();

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setSupportImageTintList(ColorStateList)} to the
     * drawable.
     */
    void setSupportImageTintMode(PorterDuff.Mode tintMode);

    /**
     * Returns the tint mode.
     */
    PorterDuff.Mode getSupportImageTintMode();
}
