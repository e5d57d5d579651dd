/*
 * Produces random URL-safe tokens. Each token is 16 bytes from a shared SecureRandom,
 * Base64-encoded without padding or line breaks, which gives 22 characters.
 */
package signin;

import android.util.Base64;

import java.security.SecureRandom;

public final class TokenGenerator {
    public static final SecureRandom secureRandom = new SecureRandom();

    public static String generateToken() {
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        // 11 = URL_SAFE | NO_WRAP | NO_PADDING
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
