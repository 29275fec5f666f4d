package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface to be implemented by button views which can be tinted using support
 * library tinting APIs.
 */
public interface ButtonTintable {

    /**
     * Sets the button tint list to the views drawable.
     */
    void setSupportButtonTintList(ColorStateList tint);

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setSupportButtonTintList(ColorStateList)} to the
     * button drawable.
     */
    void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
