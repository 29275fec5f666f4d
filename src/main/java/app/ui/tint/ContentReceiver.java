/*
 * Inserts clip content into a TextView's editable text. The first item with text replaces the
 * current selection, and each later one goes in at the cursor after a newline. A payload whose
 * source is 2 is returned untouched; any other is handled and the method returns null.
 */
package app.ui.tint;

import app.content.ContentPayload;
import app.content.ContentPayloadData;
import app.content.ReceiveContentListener;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public final class ContentReceiver implements ReceiveContentListener {

    @Override
    public ContentPayload onReceiveContent(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Objects.toString(payload);
        }
        // Content from source 2 is handed back unconsumed.
        if (payload.content.getSource() == 2) {
            return payload;
        }
        ContentPayloadData clip = payload.content;
        ClipData clipData = clip.getClip();
        int flags = clip.getFlags();
        // The view must be a TextView with Editable text, or these casts throw ClassCastException.
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean replaced = false;
        for (int i = 0; i < clipData.getItemCount(); i += 1) {
            ClipData.Item item = clipData.getItemAt(i);
            CharSequence text;
            // Flag bit 1 asks for plain text, so toString drops the spans; without it, styled text
            // is kept.
            boolean isSelectionNeeded = (flags & 1) != 0;
            if (isSelectionNeeded) {
                text = item.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text != null) {
                if (!replaced) {
                    int startSelection = Selection.getSelectionStart(editable);
                    int endSelection = Selection.getSelectionEnd(editable);
                    // Ordering and clamping the bounds copes with a backwards selection or a -1
                    // value: start 8 and end 3 give the range 3 to 8.
                    int start = Math.max(0, Math.min(startSelection, endSelection));
                    int end = Math.max(0, Math.max(startSelection, endSelection));
                    // Moving the cursor to end first puts it after the inserted text, so later
                    // items are added after it.
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, text);
                    replaced = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        // Null is returned even when no item held any text.
        return null;
    }
}
