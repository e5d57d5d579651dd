/*
 * Runs the parent ArrayFinder step, then replaces the inherited value with the digest of its bytes
 * as a non-negative number, and returns null rather than the parent's result.
 */
package digest;

import java.math.BigInteger;

import codec.ByteCodec;
import java.security.MessageDigest;
import scan.ScanException;
import scan.ScanInput;
import scan.ScanResult;

/**
 * Handler that hashes the value after the parent step and returns no result.
 */
public class TerminalDigestHandler extends ArrayFinder {
    public TerminalDigestHandler() {
        super(0);
    }

    /**
     * The argument is ignored; both constructors pass 0.
     */
    public TerminalDigestHandler(int i) {
        super(0);
    }

    /** {@inheritDoc} */
    @Override
    public ScanResult process(final ScanInput input) throws ScanException {
        // Runs first so value holds the parent's output before hashing; its result is dropped.
        super.process(input);
        final byte[] bytes = ByteCodec.toBytes(value);
        final MessageDigest md = Digests.create();
        md.update(bytes, 0, bytes.length);
        // Signum 1 keeps the number non-negative, even when the first digest byte is 0xFF.
        value = new BigInteger(1, md.digest());
        return null;
    }
}
