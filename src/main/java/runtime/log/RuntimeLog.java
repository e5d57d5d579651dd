/*
 * Routes log messages to android.util.Log under a tag made from a fixed prefix plus an updater
 * name, capped at 23 characters, and writes them only when Log.isLoggable allows that tag at the
 * method's level. Each method builds its tag through tag() before the level check, and calls
 * String.format only after the check passes, so a disabled level skips the formatting work.
 */
package runtime.log;

import android.util.Log;

import util.PathUtils;

public final class RuntimeLog{
    public static final String TAG_PREFIX = "TRuntime.";
    /* tags longer than this are truncated */
    public static final int MAX_TAG_LENGTH = 23;
    
    /**
     * Joins the two parts with PathUtils.combine, then keeps only the first MAX_TAG_LENGTH
     * characters, so a 30-character result becomes its first 23.
     */
    public static String truncatedTag(String prefix, String updaterName){
    	String tag = PathUtils.combine(prefix, updaterName);
    	if(tag.length() > MAX_TAG_LENGTH){
        		return tag.substring(0, MAX_TAG_LENGTH);
    	}
    	return tag;
    }

    public static void debug(String updater, String message){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.DEBUG)){
            Log.d(tag, message);
        }
    }

    public static void debugFormat(String updater, String s, Object o){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.DEBUG)){
            Log.d(tag, String.format(s, o));
        }
    }

    public static void debugFormatTwo(String updater, String s, Object o1, Object o2){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.DEBUG)){
            Log.d(tag, String.format(s, o1, o2));
        }
    }
    
    /**
     * The varargs array goes straight to String.format, so callers can pass any number of
     * arguments.
     */
    public static void debugFormatVarargs(String updater, String s, Object... o){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.DEBUG)){
            Log.d(tag, String.format(s, o));
        }
    }

    public static void error(String updater, String message, Throwable throwable){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.ERROR)){
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Every logging method gets its tag here, so all of them share the same prefix and length cap.
     */
    public static String tag(String prefix){
        return truncatedTag(TAG_PREFIX, prefix);
    }

    public static void infoFormat(String updater, String s, Object o){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.INFO)){
            Log.i(tag, String.format(s, o));
        }
    }

    public static void warnFormat(String updater, String s, Object o){
        final String tag = tag(updater);
        if(Log.isLoggable(tag, Log.WARN)){
            Log.w(tag, String.format(s, o));
        }
    }
}
