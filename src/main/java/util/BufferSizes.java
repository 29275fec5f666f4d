package util;

/**
 * Buffer sizes used when copying streams.
 */
public final class BufferSizes {
    public static final int DEFAULT = 4096;
}
