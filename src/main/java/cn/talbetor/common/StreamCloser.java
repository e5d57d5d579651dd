package cn.talbetor.common;

import java.io.Closeable;

/**
 * Closes streams and other resources, ignoring null and failures on close.
 */
public class StreamCloser {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }
}
