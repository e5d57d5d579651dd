package shizuku;

import android.content.pm.PackageManager;

import rikka.shizuku.Shizuku;

/**
 * Shizuku permission check for this app.
 */
public final class ShizukuHelper {
    private ShizukuHelper() {
    }

    /**
     * True when the permission is held. Otherwise asks for it with the given request code (the
     * answer arrives at the registered OnRequestPermissionResultListener) and returns false; also
     * false when Shizuku is not running or too old.
     */
    public static boolean checkPermission(int code) {
        try {
            if (Shizuku.isPreV11()) {
                return false;
            }
            if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            if (Shizuku.shouldShowRequestPermissionRationale()) {
                return false;
            }
            Shizuku.requestPermission(code);
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
