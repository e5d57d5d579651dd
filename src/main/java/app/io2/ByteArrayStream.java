/*
 * Serves a window of a byte array as a StreamSource, tracking a read position and a count of bytes
 * left; total is kept as given and is not changed by reads.
 */
package app.io2;

public class ByteArrayStream extends StreamSource {
    public final byte[] data;
    public int position;
    public int remaining;

    public ByteArrayStream(byte[] data, int offset, int length, long total) {
        super();
        this.data = data;
        this.total = total;
        this.position = offset;
        this.remaining = length;
    }

    public ByteArrayStream(byte[] data, long total) {
        this(data, 0, data.length, total);
    }

    @Override
    public int read(byte[] bytes) {
        // Copies min(bytes.length, remaining): with offset 2, length 5 and a 3-byte target,
        // data[2..4] is copied, position becomes 5 and remaining 2, so the next read returns 2.
        int bytesToRead = bytes.length;
        if (bytes.length > remaining) {
            bytesToRead = remaining;
        }
        System.arraycopy(data, position, bytes, 0, bytesToRead);
        position += bytesToRead;
        remaining -= bytesToRead;
        return bytesToRead;
    }

    @Override
    public int available() {
        return remaining;
    }

    @Override
    public void skip(int i) {

    }

    @Override
    public boolean hasMore() {
        return remaining > 0;
    }

}
