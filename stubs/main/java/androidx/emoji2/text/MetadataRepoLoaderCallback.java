package androidx.emoji2.text;

/**
 * Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback, which the metadata loader (MetadataRepoLoader) is
 * handed and its load task (MetadataLoadTask) holds in library code copied into the app (MultiplexHandler)
 * (kind 13). Nothing is loaded, so nothing calls it. Not app code.
 */
public abstract class MetadataRepoLoaderCallback {
}
