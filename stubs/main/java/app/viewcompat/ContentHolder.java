package app.viewcompat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Stand-in for two library holders merged under one name in library code copied into the app (MultiplexHandler): androidx.core's
 * InputContentInfoCompat base impl (content URI, description, link URI) and, through listener,
 * a popup menu's item-click listener. Not app code.
 */
public class ContentHolder {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public Object listener;

    public ContentHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
