/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ViewCompat statics: its view-keyed map (read by MenuPopupHelper) and
 * performReceiveContent, which hands content to the receive-content listener of the view.
 */
package app.insets;

import android.view.View;

import app.content.ContentPayload;
import app.content.ReceiveContentListener;

import java.util.WeakHashMap;

public final class ViewCompatTags {
    public static final WeakHashMap tags = new WeakHashMap();
    /** Receive-content listener per view; a view without one keeps nothing and consumes nothing. */
    public static final WeakHashMap<View, ReceiveContentListener> receivers = new WeakHashMap<>();

    /** Returns what the view left unconsumed (null when all of it was taken). */
    public static Object performReceiveContent(View view, ClipContent content) {
        ReceiveContentListener listener = receivers.get(view);
        if (listener == null) {
            return content;
        }
        ContentPayload remaining = listener.onReceiveContent(view, new ContentPayload(content));
        return remaining == null ? null : remaining.content;
    }
}
