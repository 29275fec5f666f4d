/*
 * Stand-in for the RecyclerView that a PrefetchTask belongs to (a library internal): a type only,
 * compared with null by WatchDataComparator kind 2.
 */
package app.recycler;

public abstract class RecyclerListView {
}
