/*
 * Stores the text around the cursor and the selection bounds in an EditorInfo's extras bundle,
 * under the keys that the androidx EditorInfoCompat class reads, and offers a shared empty MIME
 * type array.
 */
package app.inputcontent;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

/**
 * Helper class for accessing editor info attributes.
 */
public abstract class EditorInfoHelper {

	/**
	 * One zero-length array that callers can share instead of allocating a new empty array each
	 * time.
	 */
	public static final String[] EMPTY_MIME_TYPES = new String[0];
	
	/**
	 * Sets information about the text around the cursor in the editor.
	 *
	 * @param editorInfo the EditorInfo object associated with the editor.
	 * @param surroundingText the text surrounding the cursor.
	 * @param selectionHead the position of the start of the selection within the text, or the
	 * position of the cursor if there is no selected text.
	 * @param selectionEnd the position of the end of the selection within the text, or the
	 * position of the cursor if there is no selected text.
	 */
	public static void setSurroundingText(EditorInfo editorInfo, CharSequence surroundingText, int selectionHead, int selectionEnd) {
	    // Extras can be null, so the bundle is created on first use; entries already in it are
	    // kept.
	    if (editorInfo.extras == null)
	        editorInfo.extras = new Bundle();
	    // Copying into a SpannableStringBuilder stores a snapshot, so later edits to the caller's
	    // text do not reach the bundle; a null text is stored as null.
	    if (surroundingText != null)
	        surroundingText = new SpannableStringBuilder(surroundingText);
	
	    editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingText);
	    editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
	    editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
	}
}
