package app.recycler;

import android.view.ViewGroup;

/** Stand-in for RecyclerView.LayoutParams (used by library code copied into ClimbPlanFiles). Not app code. */
public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }
}
