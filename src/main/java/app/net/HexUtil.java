/*
 * Converts between byte arrays, hex text and strings. Encoders write two digits per byte, high
 * nibble first. Decoders read characters in pairs, so an odd trailing character is ignored.
 * hexToString and hexStringToBytes look digits up in the uppercase table "0123456789ABCDEF", while
 * hexToBytes parses each pair with Integer.valueOf in base 16.
 */
package app.net;

/**
 * 功能：实现byte[],char[],String,Hex之间的转换
 */

public class HexUtil {
    /**
     * Masking with 0xff maps a negative byte into 0–255 before formatting, so (byte)-1 becomes
     * "FF" and 10 becomes "0A" after padding. Null input gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                sb.append(hex.toUpperCase());
            }
        }
        return sb.toString();
    }

    public static String bytesToHexLower(byte[] bytes) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        // Unlike bytesToHex, null or empty input returns null, and the output is lowercase; for
        // example {10, -1} gives "0aff".
        if(bytes == null || bytes.length<=0) return null;
        for (int n = 0; n < bytes.length; n++) {
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((stmp.length() < 2) ? "0" : "");
            sb.append(stmp);
        }
        return sb.toString();
    }

    /**
     * Returns the character's position in the uppercase table, so 'A' gives 10 and any other
     * character, lowercase included, gives -1.
     */
    public static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * HexToBytes
     *
     * @param str hex string, for example :660BDB5C
     * @return
     */
    public static byte[] hexToBytes(String str) {
        // Each pair is parsed in base 16 and narrowed with byteValue; for example "DB" is 219 and
        // becomes -37. Lowercase digits parse as well, and a non-hex pair throws
        // NumberFormatException.
        int len = str.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    public static String hexToString(String hexString) {
        char[] tmp = hexString.toCharArray();

        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each byte is the high digit times 16 plus the low digit, both taken from the
            // uppercase table; the bytes are then decoded with the platform default charset.
            result[i] = (byte) (("0123456789ABCDEF".indexOf(tmp[i * 2]) * 16 + "0123456789ABCDEF"
                    .indexOf(tmp[i * 2 + 1])) & 0xFF);
        }
        return new String(result);
    }

    /**
     * Hex string to byte[]; null for a null or empty string.
     * @param hexString
     * @return
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Uppercasing first lets lowercase input use the uppercase-only table; for example "0b"
        // becomes 0 << 4 | 11 = 0x0B.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Prints one fixed hex string as it passes through the converters and back.
     */
    public static void demo(String args[]) {
        String str = "C330351A";
        System.out.println(hexToString(str));

        System.out.println(stringToHex(hexToString(str)));

        byte[] bt = hexStringToBytes(str);
        System.out.println(new String(bt));

        System.out.println(bytesToHex(bt));
    }

    public static String stringToHex(String text) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // getBytes uses the platform default charset. Each byte then yields its high nibble and
        // its low nibble as two uppercase digits; for example 'A' (65) gives "41".
        byte[] bs = text.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;//取高位值0x0f0 -- 11110000 -- 高4位赋最低位
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;//取低位值 0x0f -- 00001111-- 高4位赋0成为最低位
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }
}
