package cn.talbetor.common;

import java.nio.charset.StandardCharsets;

/**
 * Bytes as text for QR payloads: ISO-8859-1 maps each byte value 0-255 to one character, so the
 * bytes survive the round trip through a QR code encoded with that character set.
 */
public class BytesUtils {

    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
