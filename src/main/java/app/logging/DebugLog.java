package app.logging;

import android.util.Log;

/**
 * Debug trace of a labelled value: each call writes "label + value" to logcat under the given tag.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(Object label, Object value, String tag) {
        Log.d(tag, String.valueOf(label) + value);
    }

    public static void debug(Object label, Object value, String tag) {
        Log.d(tag, String.valueOf(label) + value);
    }

    public static void error(Object label, Object value, String tag) {
        Log.e(tag, String.valueOf(label) + value);
    }

    public static void logError(Object label, Object value, String tag) {
        Log.e(tag, String.valueOf(label) + value);
    }
}
