package drag;

/**
 * Stand-in for androidx.customview ViewDragHelper's members that library code copied into the app
 * uses (DispatchRunnable kind 13, BleDeviceTask default, DeferredTask mode 6): the package-private
 * setDragState and the settle step. Not app code.
 */
public abstract class DragHelper {
    public abstract void setDragState(int state);

    public abstract boolean continueSettling();
}
