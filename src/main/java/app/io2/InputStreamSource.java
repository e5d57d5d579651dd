/*
 * Feeds a StreamSource from an InputStream through an internal bucket. skip pulls bytes from the
 * buffered input into that bucket, and read, available and hasMore work through a BufferStream
 * over it. hasMore is also true while the input reports available bytes. close shuts the
 * BufferStream and then the input, and I/O failures outside read surface as SMBRuntimeException.
 */
package app.io2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.hierynomus.smbj.common.SMBRuntimeException;

public class InputStreamSource extends StreamSource {

    public BufferedInputStream input;
    public app.buffers.BucketItem<app.buffers.BucketItem.Chunk> buffer
            = new app.buffers.BucketItem.Chunk(app.buffers.BucketConstants.EMPTY, 0);
    public BufferStream bufferStream = new BufferStream(buffer);


    public InputStreamSource(InputStream input) {
        // An input that is already buffered is used as is rather than wrapped a second time.
        if (input instanceof BufferedInputStream) {
            this.input = (BufferedInputStream) input;
        } else {
            this.input = new BufferedInputStream(input);
        }


    }

    @Override
    public void close() throws IOException {
        bufferStream.close();
        if (input != null) {
            try {
                input.close();
            } finally {
                // input is cleared even when close throws, so a later close skips it and does not
                // close it twice.
                input = null;
            }
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        return bufferStream.read(b);
    }

    @Override
    public int available() {
        return bufferStream.available();
    }

    @Override
    public boolean hasMore(){
        try {
            return bufferStream.hasMore() || (input.available() > 0);
        } catch (IOException e) {
            throw new SMBRuntimeException(e, 0);
        }

    }

    @Override
    public void skip(int count) {
        if (input != null) {

            byte[] r = new byte[1024];
            // The bucket is reset, and whatever size it still reports counts against count. Pieces
            // of up to 1024 bytes are then copied from the input until count is used up or the
            // input ends. For example, count 2500 with every read filling the array copies three
            // pieces, 3072 bytes.
            buffer.reset();

            int read = buffer.size();
            count -= read;

            while (count > 0) {
                try {
                    read = input.read(r, 0, 1024);
                } catch (IOException e) {
                    throw new SMBRuntimeException(e, 0);
                }
                if (read == -1) {
                    break;
                }
                buffer.write(r, 0, read);
                count -= read;

            }
        }

    }
}
