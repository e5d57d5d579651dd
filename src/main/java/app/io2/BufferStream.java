/*
 * Adapts a BucketItem to the StreamSource contract, reading straight out of the bucket and
 * treating its current size as the bytes still available.
 */
package app.io2;

import java.io.IOException;

public class BufferStream extends StreamSource {

    public app.buffers.BucketItem<?> bucket;

    public BufferStream(app.buffers.BucketItem<?> bucket) {
        super();
        this.bucket = bucket;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // The read is capped at what the bucket holds: a 100-byte array with 30 bytes in the
        // bucket reads 30 and returns 30.
        int amount = b.length;
        if (bucket.size() < b.length) {
            amount = bucket.size();
        }
        try {
            bucket.read(b, 0, amount);
        } catch (app.buffers.BucketItem.BucketReadException ex) {
            throw new IOException(ex);

        }
        return amount;
    }

    @Override
    public int available() {
        return bucket.size();
    }

    @Override
    public void skip(int i) {

    }

    @Override
    public boolean hasMore() {
        return bucket.size() > 0;
    }
}
