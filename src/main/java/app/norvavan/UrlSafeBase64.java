/*
 * Converts strings to and from a Base64 form in which special characters are replaced by
 * two-character "_X" tokens, so the result can be used as an id inside URLs and JSON. The listing,
 * sharing and upload code build and read their hashes with encodeHash and decodeHash, which use
 * java.util.Base64. The Mina-based methods are separate wrappers. For example, encodeHash("/apps")
 * gives "L2FwcHM=" and then "L2FwcHM_E".
 */
package app.norvavan;

import android.text.TextUtils;

import org.apache.mina.util.Base64;

public class UrlSafeBase64 {

    /**
     * Each pair is {plain, token}. Encoding replaces plain with token, and decoding does the
     * reverse. "_" is not in the standard Base64 alphabet, so the tokens cannot clash with encoded
     * text.
     */
    public static String REPLACEMENTS[][] = {
            {"+", "_P"},
            {"-", "_M"},
            {"/", "_S"},
            {".", "_D"},
            {"=", "_E"}};


    public static byte[] decodeMinaBase64(byte[] base64) {
        return Base64.decodeBase64(base64);
    }

    public static byte[] decodeBase64(byte[] base64) {
        return java.util.Base64.getDecoder().decode(base64);
    }

    public static byte[] encodeMinaBase64(byte[] data) {
        return Base64.encodeBase64(data);
    }

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }


    public static String decodeHash(String encoded) {
        // Empty or null input gives "". Input that is not valid Base64 after the replacements
        // makes the java.util decoder throw IllegalArgumentException.
        if (TextUtils.isEmpty(encoded)) return "";

        String result = encoded;
        for (String rep[] : REPLACEMENTS) {
            result = result.replace(rep[1], rep[0]);
        }

        result = new String(decodeBase64(result.getBytes()));
        return result;
    }

    public static String encodeHash(String url) {
        if (TextUtils.isEmpty(url)) return "";

        String result = new String(encodeBase64(url.getBytes()));
        for (String rep[] : REPLACEMENTS) {
            result = result.replace(rep[0], rep[1]);
        }
        return result;
    }
}
