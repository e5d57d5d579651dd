package lan;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Remembers the source id a receiver gave to a file being sent, so that a broken send resumes at
 * the position the receiver reports; the id is forgotten once the whole file was sent.
 */
public class FileTransferHelper {
	public static final String PREFS = "lan_share_sources";
	public final SharedPreferences preferences;

	public FileTransferHelper(Context context) {
		preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String key(File file) {
		return file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
	}

	public String getSourceId(File file) {
		return preferences.getString(key(file), null);
	}

	public void saveSourceId(String sourceId, File file) {
		preferences.edit().putString(key(file), sourceId).apply();
	}

	public void onSendComplete(File file) {
		preferences.edit().remove(key(file)).apply();
	}
}
