/*
 * Wraps a JDK MessageDigest, chosen by algorithm name, behind the ContextHolder calls. init must
 * run before update or digest, because the digest field stays null until then.
 */
package hash;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import common.Mp4Muxer;
import common.ThrowingFunction;

public class DigestBase implements ContextHolder {
    public MessageDigest digest;
    public final String algorithm;
    public final int blockSize;

    public DigestBase(String algorithm, int blockSize) {
        this.algorithm = algorithm;
        this.blockSize = blockSize;
    }

    @Override
    public byte[] digest() {
        // MessageDigest.digest resets its state, so later updates start a new hash.
        return digest.digest();
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public void init() {
        try {
            digest = Mp4Muxer.createDigest(algorithm);
        } catch (GeneralSecurityException e) {
            throw new ThrowingFunction(e.getMessage(), e);
        }
    }

    @Override
    public void update(byte[] bytes) {
        // A null array throws NullPointerException when its length is read.
        update(bytes, 0, bytes.length);
    }

    @Override
    public void update(byte[] bytes, int offset, int length) {
        digest.update(bytes, offset, length);
    }
}
