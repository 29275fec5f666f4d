package app.wrappers;

import android.widget.TextView;

/**
 * Stand-in for emoji2's EmojiTextViewHelper as library code copied into the app (MultiplexHandler) builds it (kind 8): it only holds the
 * text view, since emoji2 is not part of this app. Not app code.
 */
public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
