/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ContentInfoCompat.BuilderCompat.
 */
package app.insets;

import android.net.Uri;
import android.os.Bundle;

public interface ClipBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ClipContent build();
}
