package digest;

import java.math.BigInteger;

import codec.ByteCodec;
import java.security.MessageDigest;
import scan.ScanException;
import scan.ScanInput;
import scan.ScanResult;

/**
 * Handler that hashes the value after the parent step and passes the parent's result on.
 */
public class DigestHandler extends ByteScanner {
    public DigestHandler() {
        super(0);
    }

    public DigestHandler(int i) {
        super(0);
    }

    /** {@inheritDoc} */
    @Override
    public ScanResult process(final ScanInput input) throws ScanException {
        // The parent step runs first so the hash covers the value it leaves behind; its result is
        // returned unchanged.
        final ScanResult parentResult = super.process(input);
        final byte[] bytes = ByteCodec.toBytes(value);
        final MessageDigest md = Digests.create();
        md.update(bytes, 0, bytes.length);
        // Signum 1 reads the digest as a non-negative number even when its first byte has the high
        // bit set.
        value = new BigInteger(1, md.digest());
        return parentResult;
    }
}
