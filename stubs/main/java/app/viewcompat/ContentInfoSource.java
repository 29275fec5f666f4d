package app.viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core ContentInfoCompat's Compat interface, which library code copied into the app (MultiplexHandler)
 * implements (kind 2). Not app code.
 */
public interface ContentInfoSource {
    int getSource();

    ClipData getClip();

    int getFlags();

    ContentInfo getContentInfo();
}
