package app.wrappers;

import android.widget.EditText;

/**
 * Stand-in for emoji2's EmojiEditTextHelper as library code copied into the app (MultiplexHandler) builds it (kind 7): it only holds the
 * edit text, since emoji2 is not part of this app. Not app code.
 */
public class EditTextHelper {
    public final EditText editText;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
