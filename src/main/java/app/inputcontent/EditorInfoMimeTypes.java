/*
 * Assigns the given MIME type array directly to the EditorInfo's contentMimeTypes field, with no
 * copy or check.
 */
package app.inputcontent;

import android.view.inputmethod.EditorInfo;

/**
 * Sets the content MIME types accepted by an editor on its EditorInfo object.
 */
public abstract class EditorInfoMimeTypes {
     public static void setMimeTypes(final EditorInfo editorInfo, String[] mimeTypes) {
     	editorInfo.contentMimeTypes = mimeTypes;
    }
}
