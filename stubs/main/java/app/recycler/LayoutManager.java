package app.recycler;

/** Stand-in for RecyclerView.LayoutManager (used by library code copied into ClimbPlanFiles). Not app code. */
public abstract class LayoutManager {
    public abstract int getChildCount();
}
