package androidx.emoji2.text;

/**
 * Stand-in for emoji2's EmojiCompat.MetadataRepoLoader (load), which library code copied into the app (MultiplexHandler) implements
 * (kind 13). emoji2 is not part of this app. Not app code.
 */
public interface MetadataRepoLoader {
    void load(MetadataRepoLoaderCallback loaderCallback);
}
