package app.io3;

import app.digest.ByteScanner;

public class DigestUtils {
    public static byte[] digestPair(ByteScanner digester, byte[] left, byte[] right) {
        // Reset first so earlier input to this digester cannot mix in; left goes in before right.
        digester.reset();
        digester.update(left);
        digester.update(right);
        return digester.digest();
    }
}
