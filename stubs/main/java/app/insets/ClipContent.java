/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ContentInfoCompat: a clip with its source, flags, link URI and extras.
 */
package app.insets;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import app.content.ContentPayloadData;

public final class ClipContent implements ContentPayloadData {
    public final ClipData clip;
    public final int source;
    public final int flags;
    public final Uri linkUri;
    public final Bundle extras;

    public ClipContent(ClipData clip, int source, int flags, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
        this.linkUri = linkUri;
        this.extras = extras;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public ClipData getClip() {
        return clip;
    }

    @Override
    public int getFlags() {
        return flags;
    }
}
