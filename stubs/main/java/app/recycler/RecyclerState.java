package app.recycler;

/** Stand-in for RecyclerView.State (library code copied into ClimbPlanFiles' scrollbar helper uses it). Not app code. */
public abstract class RecyclerState {
    public abstract int getItemCount();
}
