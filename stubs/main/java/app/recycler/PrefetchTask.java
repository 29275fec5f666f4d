/*
 * Stand-in for the RecyclerView prefetch task (a library internal): only the fields that
 * WatchDataComparator kind 2 orders by. No app job builds one.
 */
package app.recycler;

public class PrefetchTask {
    public RecyclerListView view;
    public boolean immediate;
    public int velocity;
    public int distance;
}
