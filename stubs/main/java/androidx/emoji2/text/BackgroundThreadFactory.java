package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for emoji2's named background-thread factory used by library code copied into the app (MultiplexHandler) (kind 13): each
 * thread gets the given name. Not app code.
 */
public class BackgroundThreadFactory implements ThreadFactory {
    public final String name;

    public BackgroundThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, this.name);
    }
}
