package androidx.fragment.app;

/**
 * Stand-in for a fragment-library holder whose manager executes pending transactions, as library code copied into the app (MultiplexHandler)
 * uses it (execPendingTransactions). Not app code.
 */
public abstract class s_2 {
    public Manager d;

    /** The holder's manager. */
    public abstract static class Manager {
        public abstract boolean L();
    }
}
