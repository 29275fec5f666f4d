/*
 * Stand-in for an androidx.core ContentInfoCompat / OnReceiveContentListener internal that the R8-copied
 * library code in app/ui/tint names; no job reaches it.
 * ContentInfoCompat.Compat: the parts of a received content.
 */
package app.content;

import android.content.ClipData;

public interface ContentPayloadData {
    int getSource();

    ClipData getClip();

    int getFlags();
}
