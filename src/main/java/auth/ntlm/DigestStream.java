/*
 * Computes a message digest over everything written to it. Each write feeds its bytes straight
 * into the wrapped MessageDigest, and close finalizes the hash into a stored array. All writes
 * must come before close, because any write after closing throws IOException.
 */
package auth.ntlm;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class DigestStream extends OutputStream {
    public boolean closed;
    public byte[] digest;
    public final MessageDigest messageDigest;

    public DigestStream(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
        // Reset discards any bytes the digest had absorbed before it was wrapped.
        messageDigest.reset();
    }

    @Override
    public void close() throws IOException {
        // A second close returns early, so the digest is computed only once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.digest = this.messageDigest.digest();
        super.close();
    }

    @Override
    public void write(int b) throws IOException {
        if (this.closed) {
            throw new IOException("Stream has been already closed");
        }
        this.messageDigest.update((byte) b);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (this.closed) {
            throw new IOException("Stream has been already closed");
        }
        this.messageDigest.update(buffer, offset, length);
    }

    // Null until the stream has been closed.
    public byte[] getDigest() {
        return this.digest;
    }
}
