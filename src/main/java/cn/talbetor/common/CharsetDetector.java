package cn.talbetor.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Guesses the text encoding of a stream from its first bytes: a byte-order mark decides; otherwise
 * the candidates that decode the sample without errors are returned, most likely first.
 */
public class CharsetDetector {

    /** Bytes read from the start of the stream. */
    private static final int SAMPLE_SIZE = 64 * 1024;
    /** Tried in this order after the caller's hint when there is no byte-order mark. */
    private static final String[] CANDIDATES = {"UTF-8", "GB18030", "Big5", "Shift_JIS", "EUC-KR", "windows-1252"};

    /**
     * Charset names that can decode the start of the stream, best first; the hint (may be null)
     * is preferred when it fits. Reads from the stream but does not close it.
     */
    public static String[] detectCharset(InputStream in, String hint) throws IOException {
        byte[] sample = new byte[SAMPLE_SIZE];
        int length = 0;
        int n;
        while (length < sample.length && (n = in.read(sample, length, sample.length - length)) != -1) {
            length += n;
        }
        String bom = byteOrderMark(sample, length);
        if (bom != null) {
            return new String[]{bom};
        }
        Set<String> order = new LinkedHashSet<>();
        if (hint != null && Charset.isSupported(hint)) {
            order.add(hint);
        }
        for (String candidate : CANDIDATES) {
            if (Charset.isSupported(candidate)) {
                order.add(candidate);
            }
        }
        List<String> fits = new ArrayList<>();
        for (String name : order) {
            if (decodes(sample, length, Charset.forName(name))) {
                fits.add(name);
            }
        }
        return fits.toArray(new String[0]);
    }

    private static String byteOrderMark(byte[] b, int length) {
        if (length >= 4 && b[0] == 0 && b[1] == 0 && (b[2] & 0xFF) == 0xFE && (b[3] & 0xFF) == 0xFF) {
            return "UTF-32BE";
        }
        if (length >= 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE && b[2] == 0 && b[3] == 0) {
            return "UTF-32LE";
        }
        if (length >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        return null;
    }

    /**
     * Whether the sample decodes without malformed input. A multi-byte sequence cut at the end of
     * a full sample is allowed.
     */
    private static boolean decodes(byte[] sample, int length, Charset charset) {
        CharsetDecoder decoder = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        int end = length;
        for (int cut = 0; cut < 4 && end >= 0; cut++, end--) {
            try {
                decoder.reset();
                decoder.decode(ByteBuffer.wrap(sample, 0, end));
                return true;
            } catch (CharacterCodingException e) {
                if (length < SAMPLE_SIZE) {
                    return false;
                }
            }
        }
        return false;
    }
}
