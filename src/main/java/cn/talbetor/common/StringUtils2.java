package cn.talbetor.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.copy.CoreApplication;

/**
 * The app's grab-bag of small helpers: text, numbers and bytes, colours, screen sizes, dialogs and
 * the soft keyboard, intents, app and network information, and a few user preferences.
 */
public class StringUtils2 {

    /** Screen size in pixels, filled by getScreenSize / initDisplay. */
    public static Point screenSize = new Point();
    /** Height of the status bar in pixels, filled by setupStatusBar. */
    public static int statusBarHeight;

    private static Context appContext;

    // ---- text ----

    public static int countOccurrences(String text, String part) {
        if (text == null || part == null || part.isEmpty()) {
            return 0;
        }
        int count = 0;
        int index = text.indexOf(part);
        while (index >= 0) {
            count++;
            index = text.indexOf(part, index + part.length());
        }
        return count;
    }

    public static int countMatches(String text, String part) {
        return countOccurrences(text, part);
    }

    /** Appends the parts to sb and returns the builder's whole text. */
    public static String appendAll(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean safeEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsLong(Long a, Long b) {
        return Objects.equals(a, b);
    }

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** Names of every charset this runtime supports, sorted. */
    public static List<String> getCharsetNames() {
        return new ArrayList<>(Charset.availableCharsets().keySet());
    }

    public static List<String> getEncodingList() {
        return getCharsetNames();
    }

    public static List<String> getEncodings() {
        return getCharsetNames();
    }

    // ---- numbers and bytes ----

    public static double percent(long part, long total) {
        return total <= 0 ? 0 : part * 100.0 / total;
    }

    public static double percentOf(long part, long total) {
        return percent(part, total);
    }

    public static double getPercent(long part, long total) {
        return percent(part, total);
    }

    /** Big-endian bytes of an int. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** Big-endian bytes of a long. */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    /** Reads up to 8 big-endian bytes as a long. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        int n = Math.min(8, bytes.length);
        for (int i = 0; i < n; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    // ---- colours ----

    /** The colour with its alpha set to factor times 255. */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(255 * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Each of red, green and blue multiplied by factor; alpha kept. */
    public static int adjustBrightness(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    public static int scaleColor(int color, float factor) {
        return adjustBrightness(color, factor);
    }

    public static int darken(int color, float factor) {
        return adjustBrightness(color, factor);
    }

    public static int invertColor(int color) {
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    // ---- screen ----

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dpToPixels(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The real size of the default display in pixels; also kept in screenSize. Callers without a context pass null. */
    public static Point getScreenSize(Context context) {
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (context == null) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        } else if (wm != null) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        screenSize = size;
        return size;
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    public static void initDisplay(Context context) {
        getScreenSize(context);
    }

    /** Whether the screen is at least "large" (tablets). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setupStatusBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setFullscreen(boolean fullscreen, Activity activity) {
        Window window = activity.getWindow();
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // ---- dialogs and keyboard ----

    /**
     * Sets the soft input mode of the dialog's window (for example 5, always visible) and whether a
     * touch outside cancels it.
     */
    public static void setupDialog(Dialog dialog, int softInputMode, boolean cancelOnTouchOutside) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(softInputMode);
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public static void applyBlur(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void applyDialogStyle(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void applyStyle(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void decorateDialog(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void resizeDialog(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void setDialogBlur(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void setDialogStyle(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void setDialogWidth(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void setDialogWidthPercent(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void setSoftInputMode(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void showKeyboard(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }
    public static void 记录开启软键盘指令的时间(Dialog d, int mode, boolean cancel) { setupDialog(d, mode, cancel); }

    /** An alert with title, message, icon, one positive button and a cancel button. */
    public static void showConfirmDialog(Context context, int titleRes, CharSequence message, int iconRes, int okRes,
                                         DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton(okRes, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showAlertDialog(Context context, int titleRes, CharSequence message, int iconRes, int okRes,
                                       DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, titleRes, message, iconRes, okRes, listener);
    }

    public static void showTextDialog(Context context, int titleRes, CharSequence message, int iconRes, int okRes,
                                      DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, titleRes, message, iconRes, okRes, listener);
    }

    public static void showResDialog(Context context, int titleRes, int messageRes, int iconRes, int okRes,
                                     DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        showConfirmDialog(context, titleRes, context.getString(messageRes), iconRes, okRes, listener);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboard(Context context, View view) { showSoftInput(context, view); }
    public static void setupInput(Context context, View view) { showSoftInput(context, view); }
    public static void bindPathInput(Context context, View view) { showSoftInput(context, view); }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard when the view has no focus, shows it when it has. */
    public static void updateKeyboard(Context context, View view) {
        if (view != null && view.hasFocus()) {
            showSoftInput(context, view);
        } else {
            hideSoftInput(context, view);
        }
    }

    // ---- intents ----

    public static boolean canResolveIntent(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean canResolve(Context c, Intent i) { return canResolveIntent(c, i); }
    public static boolean canHandleIntent(Context c, Intent i) { return canResolveIntent(c, i); }
    public static boolean canStartIntent(Context c, Intent i) { return canResolveIntent(c, i); }
    public static boolean isIntentAvailable(Context c, Intent i) { return canResolveIntent(c, i); }
    public static boolean isIntentResolvable(Context c, Intent i) { return canResolveIntent(c, i); }
    public static boolean isIntentSafe(Context c, Intent i) { return canResolveIntent(c, i); }
    public static boolean isResolvable(Context c, Intent i) { return canResolveIntent(c, i); }

    /** Starts the activity; false when no app can take the intent. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /** The store page of a package: the market app, or the web page when there is none. */
    public static void openInStore(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!startActivitySafely(context, market)) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openInMarket(Context c, String p) { openInStore(c, p); }
    public static void openAppInStore(Context c, String p) { openInStore(c, p); }
    public static void openStorePage(Context c, String p) { openInStore(c, p); }

    /** Launches an installed app, or opens its store page when it is not installed. */
    public static void openAppPackage(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null || !startActivitySafely(context, launch)) {
            openInStore(context, packageName);
        }
    }

    /** The system details page of an installed app. */
    public static void openAppPage(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /** Starts one activity of a package by class name. */
    public static void openPackage(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openComponent(Context c, String packageName, String className) {
        openPackage(c, packageName, className);
    }

    public static void openAllFilesAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!startActivitySafely(context, intent)) {
            startActivitySafely(context, new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
        }
    }

    public static void requestManageStorage(Context context) {
        openAllFilesAccessSettings(context);
    }

    /** All-files access on Android 11+, the storage permissions before. */
    public static void requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openAllFilesAccessSettings(activity);
        } else {
            activity.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    public static boolean hasStoragePermission() {
        return AppUtil.hasStoragePermission();
    }

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context,
                "com.tellevo.filepro.fileprovider", new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setType(mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivitySafely(context, Intent.createChooser(intent, null));
    }

    /** A mail to the developer about this app, with the app name as the subject. */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager())
                + " " + getVersionName(context));
        startActivitySafely(context, intent);
    }

    /** Asks Play for an update of this app and starts the flexible update flow when one exists. */
    public static void checkForUpdate(final Activity activity) {
        final com.google.android.play.core.appupdate.AppUpdateManager manager =
                com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(activity);
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE)) {
                try {
                    manager.startUpdateFlowForResult(info, com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE, activity, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ---- services ----

    public static boolean isServiceRunning(Class<?> service, Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the media scan service. */
    public static void startService(Context context) {
        if (context != null) {
            context.startService(new Intent().setClassName(context, "app.media.MediaScanService"));
        }
    }

    // ---- app information ----

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static Signature[] signatures(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            return info.signingInfo == null ? new Signature[0] : info.signingInfo.getApkContentsSigners();
        }
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /** Hex digest (algorithm e.g. "SHA-1") of the first signing certificate, or "" when unknown. */
    public static String getSignatureHash(Context context, String packageName, String algorithm) {
        try {
            Signature[] sigs = signatures(context, packageName);
            if (sigs.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return NetworkUtils.toHex(md.digest(sigs[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /** Subject and SHA-1/SHA-256 of each signing certificate; the certificate text too when full. */
    public static String getSignatures(Context context, String packageName, boolean full) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Signature sig : signatures(context, packageName)) {
                byte[] bytes = sig.toByteArray();
                if (full) {
                    sb.append('\n').append(certificateToString(bytes));
                }
                sb.append("\nSHA-1: ").append(NetworkUtils.toHex(MessageDigest.getInstance("SHA-1").digest(bytes)));
                sb.append("\nSHA-256: ").append(NetworkUtils.toHex(MessageDigest.getInstance("SHA-256").digest(bytes)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getSignatureInfo(Context c, String p, boolean full) {
        return getSignatures(c, p, full);
    }

    /** Subject, issuer, serial and validity of a DER X.509 certificate. */
    public static String certificateToString(byte[] certBytes) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certBytes));
            return "Subject: " + cert.getSubjectX500Principal().getName()
                    + "\nIssuer: " + cert.getIssuerX500Principal().getName()
                    + "\nSerial: " + cert.getSerialNumber().toString(16)
                    + "\nValid: " + cert.getNotBefore() + " - " + cert.getNotAfter()
                    + "\nAlgorithm: " + cert.getSigAlgName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        try {
            return android.webkit.WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    /** "major.minor.patch" of the hardware Vulkan version, or "" when there is none. */
    public static String getVulkanVersion(PackageManager pm) {
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_VULKAN_HARDWARE_VERSION.equals(f.name)) {
                    int v = f.version;
                    return (v >> 22) + "." + ((v >> 12) & 0x3ff) + "." + (v & 0xfff);
                }
            }
        }
        return "";
    }

    public static String getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return "RAM: " + android.text.format.Formatter.formatFileSize(context, info.availMem) + " / "
                + android.text.format.Formatter.formatFileSize(context, info.totalMem);
    }

    /** Whether the system is HarmonyOS (Huawei's BuildEx reports the OS brand). */
    public static boolean isHarmony() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object brand = c.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return AppUtil.isAppInstalled(context, "com.google.android.gms");
    }

    public static boolean hasUsageStatsPermission(Context context) {
        android.app.AppOpsManager ops = (android.app.AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == android.app.AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasStorageStatsAccess(Context context) {
        return hasUsageStatsPermission(context);
    }

    /** Application-info category ids, for the category chips (at least ten). */
    public static int[] createCategoryIds() {
        return new int[]{ApplicationInfo.CATEGORY_GAME, ApplicationInfo.CATEGORY_AUDIO, ApplicationInfo.CATEGORY_VIDEO,
                ApplicationInfo.CATEGORY_IMAGE, ApplicationInfo.CATEGORY_SOCIAL, ApplicationInfo.CATEGORY_NEWS,
                ApplicationInfo.CATEGORY_MAPS, ApplicationInfo.CATEGORY_PRODUCTIVITY, 8 /* ACCESSIBILITY */,
                ApplicationInfo.CATEGORY_UNDEFINED};
    }

    /** For each category id, the string shown when the system has no title for it. */
    public static SparseIntArray createCategoryMap() {
        SparseIntArray map = new SparseIntArray();
        for (int id : createCategoryIds()) {
            map.put(id, android.R.string.unknownName);
        }
        return map;
    }

    // ---- dates ----

    /** Date and time in the user's format. */
    public static String formatDateTime(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    public static String formatTime(Context c, long t) { return formatDateTime(c, t); }
    public static String formatTimestamp(Context c, long t) { return formatDateTime(c, t); }
    public static String formatTimestamp2(Context c, long t) { return formatDateTime(c, t); }
    public static String formatInstallTime(Context c, long t) { return formatDateTime(c, t); }
    public static String formatBuildTime(Context c, long t) { return formatDateTime(c, t); }
    public static String formatLastSeen(Context c, long t) { return formatDateTime(c, t); }

    public static String formatDate(Context context, long time) {
        return DateFormat.getDateFormat(context).format(new Date(time));
    }

    // ---- storage ----

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean hasMainStorage() {
        return isExternalStorageMounted();
    }

    public static boolean isExternalCacheAvailable() {
        return isExternalStorageMounted() && !Environment.isExternalStorageRemovable();
    }

    // ---- preferences ----

    /** The app's settings file, as SettingActivity writes it. */
    public static final String USER_PREFS = "preferences_user";

    private static SharedPreferences prefs() {
        return CoreApplication.getApplication().getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
    }

    /** Setting "show hidden files" (key_show_hidden, on by default). */
    public static boolean isShowHidden() {
        return prefs().getBoolean("key_show_hidden", true);
    }

    /** Hidden files are filtered out when the user does not show them. */
    public static boolean isFilterHidden() {
        return !isShowHidden();
    }

    // Features of this build that have no setting.

    /** Special folders (Android/data, DCIM, ...) are marked in listings. */
    public static boolean isSpecialFolderCheckEnabled() {
        return true;
    }

    /** Loaded file icons are cached. */
    public static boolean isCacheEnabled() {
        return true;
    }

    /** Thumbnails are loaded for files on remote servers. */
    public static boolean isRemoteThumbnailEnabled(Context context) {
        return true;
    }

    /** Folder sizes may come from the MediaStore index. */
    public static boolean isIndexingEnabled() {
        return true;
    }

    /** Recent files are grouped by folder. */
    public static boolean isEnabled() {
        return false;
    }

    // ---- network ----

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static boolean hasTransport(Context context, int transport) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(transport);
    }

    public static boolean isWifiConnected(Context context) {
        return context != null && hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isVpn() {
        Context context = appContext != null ? appContext : CoreApplication.getApplication();
        return context != null && hasTransport(context, NetworkCapabilities.TRANSPORT_VPN);
    }

    /** Whether this device's Wi-Fi hotspot is on (WifiManager.isWifiApEnabled). */
    public static boolean isHotspotEnabled(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return (Boolean) wm.getClass().getMethod("isWifiApEnabled").invoke(wm);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** The IPv4 address of the Wi-Fi connection, or the first IPv4 address of any interface. */
    public static String getIpAddress(Context context) {
        if (context != null) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
            }
        }
        return NetworkUtils.getFirstIpAddress(true);
    }

    public static String getLocalIp(Context c) { return getIpAddress(c); }
    public static String getLocalIpAddress(Context c) { return getIpAddress(c); }
    public static String getWifiIp(Context c) { return getIpAddress(c); }
    public static String getWifiIpAddress(Context c) { return getIpAddress(c); }
    public static String refreshNetworkInfo(Context c) { return getIpAddress(c); }
    public static String updateNetworkState(Context c) { return getIpAddress(c); }
}
