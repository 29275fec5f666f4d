/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ContentInfoCompat.BuilderCompatImpl (below API 31): collects the parts of a ClipContent.
 */
package app.insets;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class ClipBuilderLegacy implements ClipBuilder {
    public final ClipData clip;
    public final int source;
    public Uri linkUri;
    public Bundle extras;

    public ClipBuilderLegacy(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ClipContent build() {
        return new ClipContent(clip, source, 0, linkUri, extras);
    }
}
