/*
 * Loads a native library by name. It uses ReLinker when a context can be found and falls back to
 * System.loadLibrary. installLibrary calls ReLinker directly, with no fallback, and lets its
 * exceptions reach the caller.
 */
package cn.talbetor.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.copy.BaseApplication;
import app.copy.CoreApplication;
import app.logging.Logger2;
import com.getkeepsafe.relinker.ReLinker;

public class LibraryLoader {
    public static final String TAG = "LibraryLoader";

    public static boolean loadLibrary(Context context, String libName) {

        // Same as loadLibraryOrSystem with ReLinker allowed.
        return loadLibraryOrSystem(context, libName, false);
    }

    /**
     * Tries ReLinker first, then System.loadLibrary. Returns false only for an empty
     * name or when the system load fails.
     */
    public static boolean loadLibraryOrSystem(Context context, String libName, boolean forceSystemLibrary) {
        boolean result = true;
        if (TextUtils.isEmpty(libName)) {
            Log.e(TAG, libName + " is Empty !!!");
            return false;
        }

        // Fallback order for the context is the argument, then CoreApplication, then
        // BaseApplication.
        if (context == null) {
            Logger2.warning("context is null");
            context = CoreApplication.getApplication();
        }
        if (context == null) context = BaseApplication.getInstance();
        if (context != null && !forceSystemLibrary) {
            try {
                // On success this returns at once; an exception is printed and control drops
                // through to the system loader.
                ReLinker.loadLibrary(context, libName, null, null);
                return result;
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else {
            Logger2.warning("finally context is null");
        }

        // 回退到系统加载
        try {
            // The Throwable catch also covers errors other than UnsatisfiedLinkError, so a failed
            // load returns false instead of propagating to the caller.
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            result = false;
            Log.e(TAG, libName + " library could not be loaded !");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            Log.e(TAG, libName + " library could not be loaded !");
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
            Log.e(TAG, libName + " library could not be loaded !");
        }
        return result;
    }

    public static void installLibrary(Context context, String libName) {
        ReLinker.loadLibrary(context, libName, null,null);
    }

    public static void installLibrary(Context context, String libName,ReLinker.LoadListener ist) {
        ReLinker.loadLibrary(context, libName, null,ist);
    }

}
