package app.logging;

import android.util.Log;

/**
 * Debug trace of a labelled value: each call writes "label + value" to logcat under the given tag.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String label, Object value, String tag) {
        Log.d(tag, label + value);
    }

    public static void debug(String label, Object value, String tag) {
        Log.d(tag, label + value);
    }

    public static void error(String label, Object value, String tag) {
        Log.e(tag, label + value);
    }

    public static void logError(String label, Object value, String tag) {
        Log.e(tag, label + value);
    }
}
