// Replaces juniversalchardet's UniversalDetector (org.mozilla.universalchardet, not served) with ICU4J's
// CharsetDetector: the fed bytes (up to 64 KiB) are examined at dataEnd.
package org.mozilla.universalchardet;

import com.ibm.icu.text.CharsetMatch;

import java.io.ByteArrayOutputStream;

public class UniversalDetector {
    public static final int SAMPLE_LIMIT = 64 * 1024;

    public final CharsetListener listener;
    public final ByteArrayOutputStream sample = new ByteArrayOutputStream();
    public boolean done;
    public String detectedCharset;

    public UniversalDetector(CharsetListener listener) {
        this.listener = listener;
    }

    /** True once enough bytes were fed to decide. */
    public boolean isDone() {
        return done;
    }

    public void handleData(byte[] buf, int offset, int length) {
        if (done) {
            return;
        }
        int take = Math.min(length, SAMPLE_LIMIT - sample.size());
        sample.write(buf, offset, take);
        if (sample.size() >= SAMPLE_LIMIT) {
            done = true;
        }
    }

    /** Decides from the bytes fed so far; the result is null when nothing matched. */
    public void dataEnd() {
        if (sample.size() == 0) {
            return;
        }
        com.ibm.icu.text.CharsetDetector detector = new com.ibm.icu.text.CharsetDetector();
        detector.setText(sample.toByteArray());
        CharsetMatch match = detector.detect();
        if (match != null) {
            detectedCharset = match.getName();
            done = true;
            if (listener != null) {
                listener.report(detectedCharset);
            }
        }
    }

    public String getDetectedCharset() {
        return detectedCharset;
    }

    public void reset() {
        sample.reset();
        done = false;
        detectedCharset = null;
    }
}
