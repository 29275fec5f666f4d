package app.ui;

import android.widget.CheckedTextView;

/** Holder for a CheckedTextView. */
public final class CheckedTextHolder {
    /**
     * Kept for a list row so the view is found once and reused.
     */
    public CheckedTextView checkedView;
}
