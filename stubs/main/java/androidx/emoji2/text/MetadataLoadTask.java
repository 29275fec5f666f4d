package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import app.ui.MultiplexHandler;

/**
 * Stand-in for emoji2's background font-metadata load task posted by library code copied into the app (MultiplexHandler) (kind 13).
 * emoji2 and its downloadable emoji font are not part of this app, so there is nothing to load:
 * the task only releases its executor. Not app code.
 */
public class MetadataLoadTask implements Runnable {
    public final MultiplexHandler loader;
    public final MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public MetadataLoadTask(MultiplexHandler loader, MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        this.executor.shutdown();
    }
}
