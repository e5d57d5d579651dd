/*
 * Gives callers a logging API in which every method does nothing, so log calls compile and run
 * without producing output.
 */
package app.logging;

/**
 * No-op logging facade: nothing is ever logged and every method returns immediately.
 */
public final class DataDroidLog {
    public static final String TAG = "DataDroid";
    /**
     * Fixed at false, so any code that checks this flag before debug work skips it.
     */
    public static final boolean DEBUG = false;

    /**
     * Returns false for every level, in line with the empty log methods below.
     */
    public static boolean isLoggable(int level)                { return false; }
    public static void logDebug(String tag, String message)    {}
    public static void logInfo(String tag, String message)     {}
    public static void logVerbose(String tag, String message)  {}
    public static void logWarning(String tag, String message)  {}
    public static void logTrace(String tag, String message)    {}

    public static void logInfoWithThrowable(String tag, String message, Throwable throwable)    {}
    public static void logWarningWithThrowable(String tag, String message, Throwable throwable) {}
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable)   {}
}
