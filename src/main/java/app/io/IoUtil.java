package app.io;

/**
 * Closing helpers: every method accepts null and swallows what close() throws, so they can sit
 * in finally blocks.
 */
public class IoUtil {
    public IoUtil() {
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // closing quietly
        }
    }

    public static void close(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeSilently(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeStream(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeCursor(AutoCloseable cursor) {
        closeQuietly(cursor);
    }
}
