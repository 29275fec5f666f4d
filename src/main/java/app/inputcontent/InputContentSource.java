/*
 * Abstracts the parts of a committed content item that InputContentCommitter reads, so the clip
 * can be built without touching the platform class except through unwrap.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * An interface that can be implemented on a wrapper class for the
 * android.view.inputmethod.InputContentInfo class, allowing the data to be read from the
 * wrapped object.
 */
public interface InputContentSource {

    ClipDescription getDescription();

    void requestPermission();

    Uri getLinkUri();

    Object unwrap();

    Uri getContentUri();
}
