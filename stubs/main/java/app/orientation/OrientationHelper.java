package app.orientation;

import android.view.View;

/** Stand-in for RecyclerView's OrientationHelper (used by library code copied into ClimbPlanFiles). Not app code. */
public abstract class OrientationHelper {
    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getTotalSpace();
}
