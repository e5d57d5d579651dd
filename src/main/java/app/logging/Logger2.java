package app.logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.LogAdapter;

/**
 * Shared logger writing to logcat. The static calls log under {@link #DEFAULT_TAG};
 * forTag/withTag/tag/channel/tagged/getLogger (and {@code printer.tag}) give a {@link Tagged}
 * logger for another tag.
 */
public final class Logger2 {
    public static final String DEFAULT_TAG = "Logger2";
    public static final Tagged printer = new Tagged(DEFAULT_TAG);

    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger2() {
    }

    /** Adds an output for the logger's lines; vFISHv adds one at start. */
    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static Tagged forTag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged withTag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged channel(String tag) {
        return new Tagged(tag);
    }

    public static Tagged tagged(String tag) {
        return new Tagged(tag);
    }

    public static Tagged getLogger(String tag) {
        return new Tagged(tag);
    }

    public static void log(Object message) {
        printer.log(message);
    }

    /** Logs "label + value" under tag. */
    public static void log(Object label, Object value, String tag) {
        Log.d(tag, String.valueOf(label) + value);
    }

    public static void logValue(Object label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void v(Object message) {
        Log.v(DEFAULT_TAG, String.valueOf(message));
    }

    public static void verbose(Object message) {
        Log.v(DEFAULT_TAG, String.valueOf(message));
    }

    public static void d(Object message) {
        printer.debug(message);
    }

    public static void debug(Object message) {
        printer.debug(message);
    }

    public static void i(Object message) {
        printer.info(message);
    }

    public static void info(Object message) {
        printer.info(message);
    }

    public static void warn(Object message) {
        printer.warning(message);
    }

    public static void warn(Throwable throwable, String message) {
        Log.w(DEFAULT_TAG, message, throwable);
    }

    public static void warning(Object message) {
        printer.warning(message);
    }

    public static void e(Object message) {
        printer.error(message);
    }

    public static void error(Object message) {
        printer.error(message);
    }

    public static void error(Throwable throwable) {
        printer.error(throwable);
    }

    public static void error(Throwable throwable, String message) {
        printer.error(throwable, message);
    }

    public static void logError(Throwable throwable, String message) {
        printer.error(throwable, message);
    }

    /** A logger bound to one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public Tagged tag(String tag) {
            return new Tagged(tag);
        }

        public void log(Object message) {
            Log.i(tag, String.valueOf(message));
        }

        public void write(Object message) {
            Log.i(tag, String.valueOf(message));
        }

        public void debug(Object message) {
            Log.d(tag, String.valueOf(message));
        }

        public void d(Object message) {
            debug(message);
        }

        public void info(Object message) {
            Log.i(tag, String.valueOf(message));
        }

        public void warning(Object message) {
            Log.w(tag, String.valueOf(message));
        }

        public void error(Object message) {
            Log.e(tag, String.valueOf(message));
        }

        public void error(Throwable throwable) {
            Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        }

        public void error(Throwable throwable, String message) {
            Log.e(tag, message, throwable);
        }

        public void json(String json) {
            Log.d(tag, json);
        }
    }
}
