/*
 * Base for sources that push bytes into an OutputStream or a BucketItem. Subclasses supply read,
 * available, hasMore and skip. writeTo and the copyTo methods allocate a bufferSize array per
 * call, read into it and pass on the r bytes read, adding r to total and to lastRead. lastRead is
 * reset at the start of each such call, so it reports only that call's bytes, while total keeps
 * growing from whatever value a subclass set.
 */
package app.io2;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

import com.hierynomus.smbj.common.SMBRuntimeException;

public abstract class StreamSource implements Closeable {

    /**
     * 65536 bytes, the default size of each per-call read array.
     */
    public static final int BUFFER_SIZE = 1024 * 64;
    public int bufferSize = BUFFER_SIZE;
    public int lastRead;
    public long total;

    public void close() throws IOException {

    }

    public abstract int read(byte[] b) throws IOException;

    public abstract int available();

    public int getBufferSize() {
        return bufferSize;
    }

    public int getLastRead() {
        return lastRead;
    }

    public long getTotal() {
        return total;
    }

    public abstract boolean hasMore();

    public abstract void skip(int count);

    public void writeTo(OutputStream toStream) {
        // Only one read is done, so at most bufferSize bytes move per call.
        lastRead = 0;
        byte[] data = new byte[bufferSize];
        try {
            int r = read(data);
            toStream.write(data, 0, r);
            total += r;
            lastRead += r;
        } catch (IOException io) {
            // IOException becomes the unchecked SMBRuntimeException, so callers of writeTo and copyTo
            // need no throws clause.
            throw new SMBRuntimeException(io, 0);

        }

    }

    public void copyTo(app.buffers.BucketItem<?> bucket){
        lastRead = 0;
        byte[] data = new byte[bufferSize];
        try {
            int r = read(data);
            bucket.write(data, 0, r);
            total += r;
            lastRead += r;
        } catch (IOException io) {
            throw new SMBRuntimeException(io, 0);

        }
    }

    public void copyTo(app.buffers.BucketItem<?> bucket, int count){
        lastRead = 0;
        byte[] data = new byte[bufferSize];
        // Performs count reads; with count 3, reads of 100, 100 and 50 bytes leave lastRead at
        // 250.
        for (int i = 0; i < count; i++) {
            try {
                int r = read(data);
                bucket.write(data, 0, r);
                total += r;
                lastRead += r;
            } catch (IOException io) {
                throw new SMBRuntimeException(io, 0);

            }
        }
    }

}
