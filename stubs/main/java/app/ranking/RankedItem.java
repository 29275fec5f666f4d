/*
 * Stand-in for a library item ordered by rank (a library internal): only the field that
 * WatchDataComparator kind 3 orders by. No app job builds one.
 */
package app.ranking;

public class RankedItem {
    public int rank;
}
