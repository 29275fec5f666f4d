package app.listview;

/**
 * Stand-in for an unidentified library listener (state changes) that library code copied into the app (MultiplexHandler)
 * implements. Not app code.
 */
public interface ListEventListener {
    void onStateChanged(int state);
}
