package dynamic;

/** A fragment lifecycle step that waits until the map delegate exists. */
public abstract class LifecycleAction {

    private final int state;

    public LifecycleAction(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    public abstract void run();
}
