/*
 * Turns content committed by an input method, read through an InputContentSource, into a clip
 * payload and hands it to the AppCompatEditText through ViewCompatTags.performReceiveContent.
 * CommitContentConnection calls commit for each committed item. On API 25 and up, when the
 * read-permission flag is set, the URI permission is requested first and the platform
 * InputContentInfo is added to the extras. A false result tells the caller to fall back to the
 * wrapped connection.
 */
package app.inputcontent;

import app.ui.MultiplexHandler;

import app.insets.ClipBuilder;
import app.insets.ClipBuilderApi31;
import app.insets.ClipBuilderLegacy;
import app.insets.ViewCompatTags;
import app.insets.ClipContent;

import androidx.appcompat.widget.AppCompatEditText;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputContentInfo;

/**
 * IME から送られた入力コンテンツをビューに渡すためのロジック。
 */
public final class InputContentCommitter {
	
    public final AppCompatEditText delegate;

    public InputContentCommitter(AppCompatEditText delegate) {
        this.delegate = delegate;
    }


    public final boolean commit(MultiplexHandler params, int requestCode, Bundle opts) {
        // Bit 1 of the flags is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION; the
        // permission is requested before the view reads the URI, and if the request throws, commit
        // returns false.
        if (Build.VERSION.SDK_INT >= 25
                && (requestCode & 1) != 0) {
            try {
                ((InputContentSource) params.target).requestPermission();
            } catch (Exception e) {
                return false;
            }

            Object unwrapped = ((InputContentSource) params.target).unwrap();    
            
            // The incoming bundle is copied rather than edited, so the caller's opts never gain
            // this entry; without the flag, opts passes through unchanged and may be null.
            if (opts == null)
                opts = new Bundle();
            else
                opts = new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo)unwrapped);
        }
        
        // params.target must be an InputContentSource, or these casts throw ClassCastException.
        InputContentSource src = (InputContentSource) params.target;
		ClipData clipData = new ClipData(src.getDescription(), new ClipData.Item(src.getContentUri()));

		ClipBuilder builderCompat;
        // Only the SDK level decides the builder; both builders receive the same clip, link URI
        // and extras.
        if (Build.VERSION.SDK_INT >= 31)
        	builderCompat = new ClipBuilderApi31(clipData, 2);
        else
        	builderCompat = new ClipBuilderLegacy(clipData, 2);

        builderCompat.setLinkUri(src.getLinkUri());
        builderCompat.setExtras(opts);

        ClipContent clip = builderCompat.build();

        // Perform the operation.
        if (ViewCompatTags.performReceiveContent(delegate, clip) == null)
            return true;

        // Any non-null result from performReceiveContent counts as not handled.
        return false;
    }
}
