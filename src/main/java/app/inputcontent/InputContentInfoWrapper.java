/*
 * Adapts the platform InputContentInfo to InputContentSource by forwarding each call to one held
 * instance, which unwrap returns as a plain Object for code that needs the platform type.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Wrapper class for the InputContentInfo class.
 */
public final class InputContentInfoWrapper implements InputContentSource {
	
    public final InputContentInfo info;

    public InputContentInfoWrapper(Object object) {
    	// The argument must be an InputContentInfo; any other type fails here with
    	// ClassCastException.
    	this.info = (InputContentInfo)object;
	}

	public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

	@Override
	public final ClipDescription getDescription() {
		return info.getDescription();
	}
	
	@Override
	public final void requestPermission() {
		info.requestPermission();
	}

	@Override
	public final Uri getLinkUri() {
		return info.getLinkUri();
	}

	@Override
	public final Object unwrap() {
		return info;
	}

	@Override
	public final Uri getContentUri() {
		return info.getContentUri();
	}
}
