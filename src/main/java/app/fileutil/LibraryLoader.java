/*
 * Loads a native library by name. It uses ReLinker when a context is given and system loading is
 * not requested, and System.loadLibrary otherwise. Failures on the system path are logged and
 * reported as false.
 */
package app.fileutil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

import app.logging.Logger2;

public class LibraryLoader {

	public static final String TAG = "LibraryLoader";

	public static boolean load(final Context context, final String libraryName) {
		return loadLibrary(context, libraryName, false);

	}

	public static boolean loadLibrary(final Context context,
			final String libraryName, boolean loadFromSystem) {
		if (!TextUtils.isEmpty(libraryName)) {	
			if(context != null  && loadFromSystem == false) {
				// Returns true right after this call; nothing thrown by ReLinker is caught here.
				ReLinker.loadLibrary(context, libraryName, null,
						null);
				return true;
			}
			
			// Reached when context is null or loadFromSystem is true.
			Logger2.info("finally context is null");
			try {
				System.loadLibrary(libraryName);
				return true;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				Log.e(TAG, libraryName + " library could not be loaded !");
			} catch(Exception e) {
				e.printStackTrace();
				Log.e(TAG, libraryName + " library could not be loaded !");
			} catch(Throwable e) {
				e.printStackTrace();
				Log.e(TAG, libraryName + " library could not be loaded !");
			}
		} else {
			// Null or empty names skip loading and fall through to return false.
			Log.e(TAG, libraryName + " is Empty !!!");
		}
		return false;
	}

	public static void install(final Context context, final String libraryName) {
		ReLinker.loadLibrary(context, libraryName, null, null);
	}
	
	public static void installWithListener(final Context context, final String libraryName, ReLinker.LoadListener listener) {
		// ReLinker is given the listener, so the caller receives the load outcome through it.
		ReLinker.loadLibrary(context, libraryName, null, listener);
	}
}
