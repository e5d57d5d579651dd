package cn.talbetor.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Scrambles the short pairing codes that devices put in their Wi-Fi and Bluetooth names: each
 * byte is XORed with a SHA-256 key stream, so the output keeps the input's length.
 */
public final class CipherUtils {
    private static final byte[] SEED = "com.tellevo.file.transfer".getBytes(StandardCharsets.UTF_8);

    private CipherUtils() {
    }

    public static byte[] encryptBytes(byte[] data) {
        return xor(data);
    }

    /** The plain bytes, or null for null input. */
    public static byte[] decryptBytes(byte[] data) {
        return xor(data);
    }

    private static byte[] xor(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] out = new byte[data.length];
            byte[] block = null;
            for (int i = 0; i < data.length; i++) {
                if (i % 32 == 0) {
                    sha.reset();
                    sha.update(SEED);
                    sha.update(StringUtils2.intToBytes(i / 32));
                    block = sha.digest();
                }
                out[i] = (byte) (data[i] ^ block[i % 32]);
            }
            return out;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
