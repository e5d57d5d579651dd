package logger;

import android.util.Log;

/**
 * Writes the app logger's lines to logcat under the tag of its options.
 */
public class LogAdapter {
    private final String tag;

    public LogAdapter(CreateFolderResult option) {
        this.tag = option == null ? null : option.tag;
    }

    public String getTag() {
        return tag;
    }

    public void log(int priority, String tag, String message) {
        Log.println(priority, this.tag != null ? this.tag : tag, message);
    }
}
