package app.ui;

import android.graphics.Color;
import android.view.View;

import app.graphics.InsetValues;
import app.view.OnApplyInsetsListener;
import app.view.ViewCompatTags;
import app.view.WindowInsetsHolder;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;

/**
 * Insets listener that pads the view by the window insets and paints its background black.
 *
 * <ul>
 *   <li>{@link #EDGE_TO_EDGE}: the base listener applied by
 *   {@link BaseActivity#applyEdgeToEdgeInsets()}.
 *   <li>{@link #FULL_SCREEN} (and any other kind): the same, after reading
 *   {@code LoadScreenActivity.watchModel}.
 * </ul>
 */
public final class InsetsListener implements OnApplyInsetsListener {

    /** Base insets listener for edge-to-edge activities. */
    public static final int EDGE_TO_EDGE = 0;

    /** Variant that reads the load screen's watch model first. */
    public static final int FULL_SCREEN = 1;

    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    /**
     * @see OnApplyInsetsListener#onApplyWindowInsets(View, WindowInsetsHolder)
     */
    @Override
    public WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets) {
        switch (kind) {
            case EDGE_TO_EDGE: {
                // Insets type 7 is passed to the insets holder as it stands.
                InsetValues inset = insets.impl.getInsets(7);
                v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
                // The black background fills the padded strip under the system bars.
                v.setBackgroundColor(Color.BLACK);
                // The insets are passed on unchanged, so child views still get them as well as
                // this padding.
                return ViewCompatTags.dispatchApplyWindowInsets(v, insets);
            }
            default: {
                // watchModel is read but not used; both kinds apply the same padding and
                // background.
                int watchModel = LoadScreenActivity.watchModel;
                InsetValues inset = insets.impl.getInsets(7);
                v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
                v.setBackgroundColor(Color.BLACK);
                return ViewCompatTags.dispatchApplyWindowInsets(v, insets);
            }
        }
    }
}
