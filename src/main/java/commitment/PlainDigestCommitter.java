/*
 * Commits to a message using the same secret-plus-message scheme as the digest committer, but
 * hashes only the secret followed by the data, with no length suffix. Commitment and isRevealed
 * share the single digest instance, and each hash call finishes with doFinal.
 */
package commitment;

import java.security.SecureRandom;

import org.bouncycastle.crypto.Commitment;
import org.bouncycastle.crypto.Committer;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.util.Arrays;

public class PlainDigestCommitter implements Committer {

    public final Digest digest;
    public final int blockLength;
    public final SecureRandom random;

    public PlainDigestCommitter(ExtendedDigest d, SecureRandom random) {
        this.digest = d;
        this.blockLength = d.getByteLength();
        this.random = random;
    }

    @Override
    public Commitment commit(byte[] data) {
        // Data longer than half the block length is rejected, so the random secret fills at least
        // half of it.
        if (data.length > blockLength / 2)
            throw new DataLengthException("Message to be committed to too large for digest.");
        // With a 128-byte block and 10 bytes of data, this gives a 118-byte secret.
        byte[] secret = new byte[blockLength - data.length];
        random.nextBytes(secret);
        return new Commitment(secret, hash(secret, data));
    }

    @Override
    public boolean isRevealed(Commitment commitment, byte[] data) {
        // Only pairs whose lengths sum to exactly blockLength are hashed; any other pair throws.
        if (data.length + commitment.getSecret().length != blockLength)
            throw new DataLengthException("Message and witness secret lengths do not match.");
        byte[] checkCommitment = hash(commitment.getSecret(), data);
        return Arrays.areEqual(commitment.getCommitment(), checkCommitment);
    }

    private byte[] hash(byte[] secret, byte[] data) {
        byte[] output = new byte[digest.getDigestSize()];

        digest.update(secret, 0, secret.length);
        digest.update(data, 0, data.length);

        digest.doFinal(output, 0);
        return output;
    }

}
