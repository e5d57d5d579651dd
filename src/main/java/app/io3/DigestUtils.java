/*
 * Hashes left then right as one input, resetting the digester first to drop earlier state.
 */
package app.io3;

import com.hierynomus.security.MessageDigest;

public class DigestUtils {
    public static byte[] digestPair(MessageDigest digester, byte[] left, byte[] right) {
        digester.reset();
        digester.update(left);
        digester.update(right);
        return digester.digest();
    }
}
