package app.ui;

import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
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
public final class InsetsListener implements OnApplyWindowInsetsListener {

    /** Base insets listener for edge-to-edge activities. */
    public static final int EDGE_TO_EDGE = 0;

    /** Variant that reads the load screen's watch model first. */
    public static final int FULL_SCREEN = 1;

    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    /**
     * @see OnApplyWindowInsetsListener#onApplyWindowInsets(View, WindowInsetsCompat)
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (kind) {
            case EDGE_TO_EDGE: {
                // The system window insets (the system bars) are used as they stand.
                Insets inset = insets.getSystemWindowInsets();
                v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
                // The black background fills the padded strip under the system bars.
                v.setBackgroundColor(Color.BLACK);
                // The insets are passed on unchanged, so child views still get them as well as
                // this padding.
                return ViewCompat.dispatchApplyWindowInsets(v, insets);
            }
            default: {
                // watchModel is read but not used; both kinds apply the same padding and
                // background.
                int watchModel = LoadScreenActivity.watchModel;
                Insets inset = insets.getSystemWindowInsets();
                v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
                v.setBackgroundColor(Color.BLACK);
                return ViewCompat.dispatchApplyWindowInsets(v, insets);
            }
        }
    }
}
