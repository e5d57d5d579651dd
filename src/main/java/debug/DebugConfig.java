package debug;

/**
 * Process-wide debug switch; vFISHv turns it on once the database has been opened.
 */
public final class DebugConfig {
    public static boolean DEBUG = false;

    private DebugConfig() {
    }
}
