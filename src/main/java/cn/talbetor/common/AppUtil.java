package cn.talbetor.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.util.regex.Pattern;

import app.copy.CoreApplication;

/**
 * Questions about installed apps, package names, permissions the app holds or targets, and the
 * optional features of this build.
 */
public class AppUtil {

    /** A Java-style package name with at least two segments, e.g. "com.example.app". */
    private static final Pattern PACKAGE_NAME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+$");

    /**
     * Registers a receiver; from Android 13 the exported flag says whether other apps may send
     * to it.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiverSafe(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        return registerReceiver(context, receiver, filter, exported);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        return registerReceiver(context, receiver, filter, exported);
    }

    /** The label of an installed app, or null when it is not installed. */
    public static CharSequence getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info);
        } catch (Exception e) {
            return null;
        }
    }

    /** The version code of an installed app, or -1 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The version code of this app. */
    public static long getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package is installed, asked through the application context. */
    public static boolean isAppInstalled(String packageName) {
        return isAppInstalled(CoreApplication.getApplication(), packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isPackageName(String name) {
        return name != null && PACKAGE_NAME.matcher(name).matches();
    }

    public static boolean isValidPackageName(String name) {
        return isPackageName(name);
    }

    public static boolean isValidPackage(String name) {
        return isPackageName(name);
    }

    public static boolean isValidAppPath(String name) {
        return isPackageName(name);
    }

    public static boolean checkPackageName(String name) {
        return isPackageName(name);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static int targetSdk(Context context) {
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    /** Whether this app targets Android 13, where media permissions replace storage reads. */
    public static boolean targetsMediaPermissions(Context context) {
        return targetSdk(context) >= 33;
    }

    public static boolean needsMediaPermission(Context context) {
        return targetsMediaPermissions(context);
    }

    public static boolean isPermissionEnabled(Context context) {
        return targetsMediaPermissions(context);
    }

    /** NEARBY_WIFI_DEVICES applies: the app targets Android 13 and the device has Wi-Fi. */
    public static boolean isNearbyWifiSupported(Context context) {
        return targetsMediaPermissions(context)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    /** Whether the app asks for MANAGE_EXTERNAL_STORAGE in its manifest. */
    public static boolean isStorageManagerReady(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** All-files access on Android 11+, the storage write permission before. */
    public static boolean hasAllFilesAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return context != null && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStorageAccess(Context context) {
        return hasAllFilesAccess(context);
    }

    public static boolean hasStoragePermission() {
        return hasAllFilesAccess(CoreApplication.getApplication());
    }

    /** Extra drawer entries (SAF volumes) are part of this build. */
    public static boolean isExtrasEnabled() {
        return true;
    }

    /** Cleaning rules are part of this build. */
    public static boolean isSupported() {
        return true;
    }

    /** Indexed (MediaStore) folder sizes are part of this build. */
    public static boolean isIndexSupported() {
        return true;
    }

    /** The native file lister (FoldervLollipop) needs Android 5. */
    public static boolean isLollipopFsEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean canUseLollipopInfo() {
        return isLollipopFsEnabled();
    }

    public static boolean canUseLegacyInfo() {
        return true;
    }

    /** The Go directory lister is a native library not bundled here. */
    public static boolean isNativeListEnabled() {
        return false;
    }

    /** The in-memory unzip runs: its buffer holder (JniByteArrayHolder) allocates direct buffers in Java. */
    public static boolean isNativeAvailable() {
        return true;
    }

    /** JPEG 2000 needs a decoder library that is not bundled here. */
    public static boolean isJp2Supported() {
        return false;
    }

    public static boolean isJp2Enabled() {
        return false;
    }
}
