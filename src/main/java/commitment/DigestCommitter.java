/*
 * Commits to a short byte message by drawing a random witness secret that pads the message out to
 * the digest's block length, then hashing the secret, the message and a two-byte length suffix.
 * The secret and that hash together form the Commitment. isRevealed recomputes the hash from the
 * stored secret and a candidate message and compares it to the stored hash. Both paths share the
 * one digest field, whose state each hash call fills and then resets through doFinal.
 */
package commitment;

import java.security.SecureRandom;

import org.bouncycastle.crypto.Commitment;
import org.bouncycastle.crypto.Committer;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.util.Arrays;

/**
 * Commits to a message by hashing a random witness secret together with the
 * message and its length.
 */
public class DigestCommitter implements Committer {

    public final Digest digest;
    public final int blockLength;
    public final SecureRandom random;

    public DigestCommitter(ExtendedDigest digest, SecureRandom random) {
        this.digest = digest;
        this.blockLength = digest.getByteLength();
        this.random = random;
    }

    @Override
    public Commitment commit(byte[] message) {
        // Messages are capped at half the block so the secret is always at least as long as the
        // message; with a 64-byte block, messages of 0 to 32 bytes pass and get secrets of 64 down
        // to 32 bytes.
        if (message.length > blockLength / 2)
            throw new DataLengthException("Message to be committed to too large for digest.");
        // The secret and message lengths always sum to blockLength, which is the rule isRevealed
        // checks before hashing.
        int witnessSecretLength = blockLength - message.length;
        byte[] witnessSecret = new byte[witnessSecretLength];
        random.nextBytes(witnessSecret);
        return new Commitment(witnessSecret,
                hash(witnessSecret, message));
    }

    @Override
    public boolean isRevealed(Commitment commitment, byte[] message) {
        // A length mismatch throws rather than returning false, so callers must catch
        // DataLengthException for malformed input.
        if (message.length + commitment.getSecret().length != blockLength)
            throw new DataLengthException("Message and witness secret lengths do not match.");
        byte[] digest2 = hash(commitment.getSecret(), message);
        return Arrays.areEqual(commitment.getCommitment(), digest2);
    }

    public final byte[] hash(byte[] witnessSecret, byte[] message) {
        byte[] digest2 = new byte[digest.getDigestSize()];

        digest.update(witnessSecret, 0, witnessSecret.length);

        digest.update(message, 0, message.length);
        // Appends the low 16 bits of the message length, high byte first; a 20-byte message adds
        // 0x00 then 0x14.
        digest.update((byte)(message.length >>> 8));
        digest.update((byte)message.length);

        digest.doFinal(digest2, 0);
        return digest2;
    }

}
