package copier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy with a running byte count. The output stream is flushed and closed when the copy
 * ends; the input stays open for the caller to close.
 */
public final class FileCopier {
    public static final int BUFFER_SIZE = 8192;

    private FileCopier() {
    }

    /** Receives the number of bytes copied so far after every chunk. */
    public interface ProgressListener {
        void onProgress(long copiedBytes);
    }

    /** Copies in to out and returns the number of bytes written. */
    public static long copy(InputStream in, OutputStream out, ProgressListener listener) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        long total = 0;
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
                if (listener != null) {
                    listener.onProgress(total);
                }
            }
            out.flush();
        } finally {
            out.close();
        }
        return total;
    }
}
