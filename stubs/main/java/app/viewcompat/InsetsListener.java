package app.viewcompat;

import android.view.View;

/**
 * Stand-in for androidx.core OnApplyWindowInsetsListener, which library code copied into the app (MultiplexHandler) implements.
 * Not app code.
 */
public interface InsetsListener {
    InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets);
}
