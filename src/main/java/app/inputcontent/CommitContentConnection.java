/*
 * Wraps an InputConnection so that commitContent goes to an InputContentCommitter first, and
 * reaches the wrapped connection only when the committer returns false. On API 25 and up, each
 * non-null InputContentInfo is wrapped in an InputContentInfoWrapper and passed to the committer
 * inside a MultiplexHandler.
 */
package app.inputcontent;

import app.ui.MultiplexHandler;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * A wrapper class for an existing InputConnection which overrides commitContent() with the
 * compatibility version.
 */
public final class CommitContentConnection extends InputConnectionWrapper {
	
	public final InputContentCommitter committer;

    /**
     * Constructs the wrapper object.
     *
     * @param target the InputConnection being wrapped.
     * @param delegate InputContentCommitter that is called whenever commitContent() is
     *                 called on the wrapper.
     */
    public CommitContentConnection(InputConnection target, InputContentCommitter delegate) {
        // Passing false makes InputConnectionWrapper refuse a later setTarget, so the wrapped
        // connection stays fixed.
        super(target, false);
        committer = delegate;
    }

    /**
     * Override for commitContent() which first calls the {@link InputContentCommitter} object
     * specified in the constructor and falls back to the wrapped connection if it does not
     * handle the content.
     */
    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags,
            Bundle opts) {
    	MultiplexHandler params = null;
    	if(inputContentInfo != null && Build.VERSION.SDK_INT >= 25)
    		params = new MultiplexHandler(5, new InputContentInfoWrapper(inputContentInfo));
        // If the permission request throws, or the receiver leaves the content unconsumed, the
        // committer returns false, and the same info, flags and opts go to the wrapped connection.
        if (committer.commit(params, flags, opts))
            return true;

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
