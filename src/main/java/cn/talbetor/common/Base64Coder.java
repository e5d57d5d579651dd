package cn.talbetor.common;

import android.util.Base64;

/**
 * URL-safe Base64 without padding or line breaks, so encoded codes fit Wi-Fi and Bluetooth names.
 */
public final class Base64Coder {
    private static final Base64Coder INSTANCE = new Base64Coder();
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private Base64Coder() {
    }

    public static Base64Coder getInstance() {
        return INSTANCE;
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, FLAGS);
    }

    /** The decoded bytes, or null when the input is not valid Base64. */
    public byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, FLAGS);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
