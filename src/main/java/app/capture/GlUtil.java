/*
 * Checks EGL's error queue after a call, logging every pending error code in hex with the caller's
 * message and throwing once if any was found.
 */
package app.capture;

import android.opengl.EGL14;
import android.util.Log;

public class GlUtil {
    public static void checkEglError(String msg) {
        boolean failed = false;
        int error;
        while ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            Log.e("GLUtil", msg + ": EGL error: 0x" + Integer.toHexString(error));
            failed = true;
        }
        if (failed) {
            throw new RuntimeException("EGL error encountered (see log)");
        }
    }
}
