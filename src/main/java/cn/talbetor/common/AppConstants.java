package cn.talbetor.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import app.copy.CoreApplication;

/**
 * App-wide constants and facts about this installation: the storage permissions asked at start,
 * whether this is the Pro app, whether it came from Google Play, and the default grid columns.
 */
public class AppConstants {

    /** Package name of the Pro edition. */
    public static final String PRO_PACKAGE = "com.tellevo.filepro";
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Whether the running app is the Pro edition (by its package name). */
    public static boolean isProInstance() {
        Context context = CoreApplication.getApplication();
        return context != null && PRO_PACKAGE.equals(context.getPackageName());
    }

    /** Whether Google Play installed this app. */
    public static boolean isInstalledFromGooglePlay(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String installer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
            return GOOGLE_PLAY_PACKAGE.equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isGooglePlayBuild(Context context) {
        return isInstalledFromGooglePlay(context);
    }

    /** How many 64 dp grid columns fit across the screen, at least 2. */
    public static int computeColumnCount(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        return Math.max(2, widthDp / 64);
    }
}
