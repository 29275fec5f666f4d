/*
 * Stand-in for an androidx.core ContentInfoCompat / OnReceiveContentListener internal that the R8-copied
 * library code in app/ui/tint names; no job reaches it.
 * OnReceiveContentListener: returns what it did not consume, or null.
 */
package app.content;

import android.view.View;

public interface ReceiveContentListener {
    ContentPayload onReceiveContent(View view, ContentPayload payload);
}
