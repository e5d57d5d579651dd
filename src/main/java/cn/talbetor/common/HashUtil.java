package cn.talbetor.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Short stable keys for caches: hex digests of a string.
 */
public class HashUtil {

    private static String hex(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return NetworkUtils.toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the text as hex. */
    public static String hash(String text) {
        return hex("MD5", text);
    }

    /** SHA-1 of the text as hex. */
    public static String sha(String text) {
        return hex("SHA-1", text);
    }
}
