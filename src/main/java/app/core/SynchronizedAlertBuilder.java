/*
 * Object pool of 12 slots whose acquire and release run the base pool logic while holding the lock
 * field, so threads sharing one instance take turns at the pool.
 */
package app.core;

public final class SynchronizedAlertBuilder extends AlertBuilder {
    public final Object lock = new Object();

    @Override
    public Object acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(Object instance) {
        synchronized (this.lock) {
            return super.release(instance);
        }
    }

    public SynchronizedAlertBuilder() {
        super(12);
    }
}
