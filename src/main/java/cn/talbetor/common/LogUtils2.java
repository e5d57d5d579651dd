package cn.talbetor.common;

import android.util.Log;

public final class LogUtils2 {
	
	/**
	 * Logs the error followed by the flag.
	 */
	public static void logError(String error, boolean useTrace, String tag) {
		// The flag is appended with no separator, e.g. "failed" with true logs "failedtrue".
		Log.e(tag, new StringBuilder(error).append(useTrace).toString());
	}
	
}
