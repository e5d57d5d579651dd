/*
 * Static logging wrappers for each primitive type, objects, strings and throwables. Most overloads
 * convert the value with its wrapper's toString and write it at debug level through
 * android.util.Log, under either the fixed "Logcat" tag or a caller's tag. A few instead go
 * through Logger2: logInfo, logInt(int), logShort(short), logString(tag, value), logWarning and
 * most logError forms. Overloads that take a Throwable pass it on so its stack trace follows the
 * message.
 */
package cn.talbetor.common;

import android.text.TextUtils;
import android.util.Log;

import app.logging.Logger2;

public class LogUtils {

    /**
     * Default tag for the overloads that take no tag.
     */
    public static final String TAG = "Logcat";

    public static final boolean ENABLE_TRACE = true;
    public static final boolean ENABLE_DEBUG = true;
    public static final boolean ENABLE_RELEASE = true;

    public static void logBoolean(boolean value) {
        Log.d(TAG, Boolean.toString(value));
    }

    public static void logBoolean(boolean value, Throwable tr) {
        Log.d(TAG, Boolean.toString(value), tr);
    }

    public static void logBoolean(String tag, boolean value) {
        Log.d(tag, Boolean.toString(value));
    }

    public static void logBoolean(String tag, boolean value, Throwable tr) {
        Log.d(tag, Boolean.toString(value), tr);
    }

    public static void logByte(byte value) {
        Log.d(TAG, Byte.toString(value));
    }

    public static void logByte(byte value, Throwable tr) {
        Log.d(TAG, Byte.toString(value), tr);
    }

    public static void logByte(String tag, byte value) {
        Log.d(tag, Byte.toString(value));
    }

    public static void logByte(String tag, byte value, Throwable tr) {
        Log.d(tag, Byte.toString(value), tr);
    }

    public static void logChar(char value) {
        Log.d(TAG, Character.toString(value));
    }

    public static void logChar(char value, Throwable tr) {
        Log.d(TAG, Character.toString(value), tr);
    }

    public static void logChar(String tag, char value) {
        Log.d(tag, Character.toString(value));
    }

    public static void logChar(String tag, char value, Throwable tr) {
        Log.d(tag, Character.toString(value), tr);
    }

    public static void logDouble(double value) {
        Log.d(TAG, Double.toString(value));
    }

    public static void logDouble(double value, Throwable tr) {
        Log.d(TAG, Double.toString(value), tr);
    }

    public static void logDouble(String tag, double value) {
        Log.d(tag, Double.toString(value));
    }

    public static void logDouble(String tag, double value, Throwable tr) {
        Log.d(tag, Double.toString(value), tr);
    }

    public static void logFloat(float value) {
        Log.d(TAG, Float.toString(value));
    }

    public static void logFloat(float value, Throwable tr) {
        Log.d(TAG, Float.toString(value), tr);
    }

    public static void logFloat(String tag, float value) {
        Log.d(tag, Float.toString(value));
    }

    public static void logFloat(String tag, float value, Throwable tr) {
        Log.d(tag, Float.toString(value), tr);
    }

    public static void logInfo(String value) {
        Logger2.info(value);
    }

    public static void logInt(int value) {
        // Unlike the other single-argument numeric overloads, the int form goes through Logger2
        // rather than straight to Log under the Logcat tag.
        Logger2.debug(value);
    }

    public static void logInt(int value, Throwable tr) {
        Log.d(TAG, Integer.toString(value), tr);
    }

    public static void logInt(String tag, int value) {
        Log.d(tag, Integer.toString(value));
    }

    public static void logInt(String tag, int value, Throwable tr) {
        Log.d(tag, Integer.toString(value), tr);
    }

    public static void logLong(long value) {
        Log.d(TAG, Long.toString(value));
    }

    public static void logLong(long value, Throwable tr) {
        Log.d(TAG, Long.toString(value), tr);
    }

    public static void logLong(String tag, long value) {
        Log.d(tag, Long.toString(value));
    }

    public static void logLong(String tag, long value, Throwable tr) {
        Log.d(tag, Long.toString(value), tr);
    }

    public static void logObject(Object value) {
        // A null value is written as the text "null".
        if (value == null) {
            Log.d(TAG, "null");
        } else {
            Log.d(TAG, value.toString());
        }
    }

    public static void logObject(Object value, Throwable tr) {
        Log.d(TAG, value.toString(), tr);
    }

    public static void logObject(String tag, Object value) {
        Log.d(tag, value.toString());
    }

    public static void logObject(String tag, Object value, Throwable tr) {
        Log.d(tag, value.toString(), tr);
    }

    public static void logShort(short value) {
        // Like logInt(int), the plain short form goes through Logger2 at debug level rather than
        // to Log.
        Logger2.debug(Short.toString(value));
    }

    public static void logShort(short value, Throwable tr) {
        Log.d(TAG, Short.toString(value), tr);
    }

    public static void logShort(String tag, short value) {
        Log.d(tag, Short.toString(value));
    }

    public static void logShort(String tag, short value, Throwable tr) {
        Log.d(tag, Short.toString(value), tr);
    }

    public static void logString(String tag, String value) {
        if (!TextUtils.isEmpty(tag)) {
            // A non-empty tag logs at info level through a tagged Logger2; an empty or null tag
            // logs at debug level instead.
            Logger2.forTag(tag).info(value);
        } else {
            Logger2.debug(value);
        }
    }

    public static void logString(String tag, String value, Throwable tr) {
        // Writes straight to Log at debug level, so tag and value are used exactly as given.
        Log.d(tag, value, tr);
    }

    public static void logThrowable(String value, Throwable tr) {
        Log.d(TAG, value, tr);
    }

    public static void logWarning(String tag, String msg) {
        // Null or empty messages are dropped; with no tag, the message is logged at info level
        // rather than as a warning.
        if (!TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(tag)) {
                Logger2.forTag(tag).warning(msg);
            } else {
                Logger2.info(msg);
            }
        }
    }

    public static void logError(String tag, Throwable tr) {
        // Logger2 receives the throwable first, then the tag.
        Logger2.error(tr, tag);
    }

    public static void logError(String msg) {
        Logger2.error(msg);
    }

    /**
     * Logs the error followed by the flag.
     */
    public static void logError(String error, boolean useTrace, String tag) {
        // The flag is appended with no separator: error "load failed" with useTrace true logs
        // "load failedtrue" at error level under the given tag.
        Log.e(tag, new StringBuilder(error).append(useTrace).toString());
    }

    public static void logError(String tag, String msg) {
        // An empty tag falls back to the untagged Logger2 error.
        if (!TextUtils.isEmpty(tag)) {
            Logger2.forTag(tag).error(msg);
        } else {
            Logger2.error(msg);
        }
    }

    public static void logVerbose (String tag, Throwable tr){
        // Writes at verbose level under the fixed Logcat tag, with the tag argument used as the
        // message text.
        Log.v(TAG, tag, tr);
    }


}
