/*
 * Stand-in for an androidx.core ContentInfoCompat / OnReceiveContentListener internal that the R8-copied
 * library code in app/ui/tint names; no job reaches it.
 * ContentInfoCompat: a received content, held in content.
 */
package app.content;

public final class ContentPayload {
    public final ContentPayloadData content;

    public ContentPayload(ContentPayloadData content) {
        this.content = content;
    }
}
