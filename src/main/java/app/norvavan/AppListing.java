/*
 * Describes each installed app as a read-only ".apk" file entry under a virtual "/apps" directory,
 * as JSON objects with hash, mime, size, time and permission fields. listInstalledApps and
 * listLauncherApps walk their package sources and call packageInfoToJson or resolveInfoToJson for
 * each one. As a side effect, those two methods record each package's APK path, version name and
 * version code in the three static maps. getApkFileName and findPackageByPath only read those
 * maps, so they can only find packages that some listing call has already processed. appsRootJson
 * describes the directory itself, and its hash is what every entry carries as "phash".
 */
package app.norvavan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.archive.PackageUtil;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.VersionUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds norvaVan entries for the installed apps.
 */
public class AppListing {
    /**
     * Path for the installed Android Apps Listing
     */
    public static final String APPS_PATH = "/apps";
    /**
     * Maps package name to APK source path, not to a hash. findPackageByPath searches it in
     * reverse, from path to package. The three maps are static and shared by every caller, and
     * entries are only added or overwritten, never removed.
     */
    public final static Map<String, String> packageHashes = new ConcurrentHashMap<String, String>();
    public final static Map<String, String> packageVersionNames = new ConcurrentHashMap<String, String>();
    public final static Map<String, Long> packageVersionCodes = new ConcurrentHashMap<String, Long>();

    /**
     * A null context gives an empty array rather than an error. Flag 0 asks the package manager
     * for the basic PackageInfo fields only.
     */
    public static JSONArray listInstalledApps(Context c) {
        JSONArray appList = new JSONArray();
        if (c == null) return appList;
        PackageManager packageManager = c.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);


        if (packages != null) {
            for (PackageInfo pkg : packages) {
                JSONObject jsonObject = packageInfoToJson(c, packageManager, pkg);
                appList.put(jsonObject);
            }
        }
        return appList;
    }

    /**
     * Entries are keyed by the encoded APK path when the path is known, and by the encoded package
     * name otherwise. A JSONException is only logged, so the caller may get a partly filled
     * object.
     */
    public static JSONObject packageInfoToJson(Context c, PackageManager pm, PackageInfo pkg) {
        JSONObject jsonObject = new JSONObject();
        try {
            String packageName = pkg.packageName;
            String path = FileUtil.getApkSourceDir(c, packageName);

            String hashedPackageName = pkg.packageName;

            packageHashes.put(packageName, path);

            // Concatenating with "" turns a null versionName into the text "null" instead of
            // storing null.
            packageVersionNames.put(packageName, pkg.versionName + "");
            // getLongVersionCode exists from API 28. Older releases only have the int versionCode,
            // which is widened to Long so the map keeps one value type.
            if (VersionUtils.isAtLeastP()) {
                packageVersionCodes.put(packageName, pkg.getLongVersionCode());
            } else {
                packageVersionCodes.put(packageName, Long.valueOf(pkg.versionCode));
            }


            // This package-name hash is the fallback, used only when no APK path was found just
            // below.
            String hash = UrlSafeBase64.encodeHash(hashedPackageName);
            long size = 0;
            if (!TextUtils.isEmpty(path)) {
                hash = UrlSafeBase64.encodeHash(path);
                File file = new File(path);
                // File.length() returns 0 for a missing file, so an unreadable path still yields
                // size 0 rather than an exception.
                size = file.length();
            }

            jsonObject.put("isowner", false);
            jsonObject.put("hash", hash);
            jsonObject.put("mime", "application/vnd.android.package-archive");
            // lastUpdateTime is in milliseconds and "ts" is in whole seconds; for example, 5999 ms
            // becomes 5.
            jsonObject.put("ts", (pkg.lastUpdateTime / 1000));
            jsonObject.put("size", size);
            jsonObject.put("read", 1);
            jsonObject.put("write", 0);
            jsonObject.put("locked", 1);
            jsonObject.put("name", pkg.applicationInfo.loadLabel(pm).toString() + ".apk");
            jsonObject.put("volumeid", "lapp");
            // The parent hash is the same value appsRootJson uses as its own hash, which places
            // every app entry inside the "APPs" root.
            jsonObject.put("phash", UrlSafeBase64.encodeHash(APPS_PATH));
            jsonObject.put("tmb", UrlSafeBase64.encodeHash("apk://" + packageName));

            // The url is the hash behind a fixed "#elf_" prefix, so it is unique exactly when the
            // hash is.
            String url = "#elf_" + hash;

            if (url != null) {
                jsonObject.put("url", url);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Does the same job as packageInfoToJson, but starts from a launcher activity and fetches
     * PackageInfo itself. The version maps are filled only when that lookup succeeds. The hash and
     * path are recorded even if the lookup fails.
     */
    public static JSONObject resolveInfoToJson(Context c, PackageManager pm, ResolveInfo ri) {
        JSONObject jsonObject = new JSONObject();

        try {
            String packageName = ri.activityInfo.packageName;
            String path = FileUtil.getApkSourceDir(c, packageName);

            packageHashes.put(packageName, path);

            String hash = UrlSafeBase64.encodeHash(ri.activityInfo.packageName);
            long size = 0;
            if (!TextUtils.isEmpty(path)) {
                hash = UrlSafeBase64.encodeHash(path);
                File file = new File(path);
                size = file.length();
            }

            jsonObject.put("isowner", false);
            jsonObject.put("hash", hash);
            jsonObject.put("mime", "application/vnd.android.package-archive");
            // Used as "ts" only if the package lookup below fails; it is the current time in
            // seconds.
            long modifiedSeconds = System.currentTimeMillis() / 1000;
            try {
                // A package that is gone by now throws NameNotFoundException. It is logged, and
                // the entry keeps the current-time fallback and no version data.
                PackageInfo pkg = pm.getPackageInfo(packageName, 0);
                if (pkg != null) {
                    modifiedSeconds = pkg.lastUpdateTime / 1000;

                    packageVersionNames.put(packageName, pkg.versionName + "");
                    if (VersionUtils.isAtLeastP()) {
                        packageVersionCodes.put(packageName, pkg.getLongVersionCode());
                    } else {
                        packageVersionCodes.put(packageName, Long.valueOf(pkg.versionCode));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("ts", modifiedSeconds);
            jsonObject.put("size", size);
            jsonObject.put("read", 1);
            jsonObject.put("write", 0);
            jsonObject.put("locked", 1);
            jsonObject.put("name", ri.activityInfo.loadLabel(pm).toString() + ".apk");
            jsonObject.put("volumeid", "lapp");
            jsonObject.put("phash", UrlSafeBase64.encodeHash(APPS_PATH));
            jsonObject.put("tmb", UrlSafeBase64.encodeHash("apk://" + packageName));

            String url = "#elf_" + hash;

            if (url != null) {
                jsonObject.put("url", url);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null for a null context or for any failure while loading the icon, so callers must
     * handle a missing icon.
     */
    public static Drawable getAppIcon(Context c, String packageName) {
        if (c == null) return null;
        PackageManager pm = c.getPackageManager();

        Drawable img = null;
        try {
            img = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return img;

    }

    /**
     * Builds the single directory entry for the listing. "hash" and "root" are both the encoded
     * "/apps" path, and "ts" is the time of the call, since the directory has no stored
     * modification time.
     */
    public static JSONObject appsRootJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            String hash = UrlSafeBase64.encodeHash(APPS_PATH);
            jsonObject.put("isowner", false);
            jsonObject.put("hash", hash);
            jsonObject.put("mime", "directory");
            long modifiedSeconds = System.currentTimeMillis() / 1000;
            jsonObject.put("ts", modifiedSeconds);
            jsonObject.put("size", 0);
            jsonObject.put("read", 1);
            jsonObject.put("write", 0);
            jsonObject.put("locked", 1);
            jsonObject.put("isroot", 1);
            jsonObject.put("name", "APPs");
            jsonObject.put("volumeid", "lapp");
            jsonObject.put("root", hash);
            String url = "#elf_" + hash;
            if (url != null) {
                jsonObject.put("url", url);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * List apps from the Launcher
     *
     * @return JSONArray string representation of all apps
     */
    public static JSONArray listLauncherApps(Context c) {
        JSONArray appList = new JSONArray();
        if (c == null) return appList;
        PackageManager pm = c.getPackageManager();

        List<ResolveInfo> launchables = PackageUtil.getLauncherActivities(pm);

        if (launchables != null) {
            for (ResolveInfo ri : launchables) {
                // Each conversion also records the package's path and versions in the static maps.
                JSONObject jsonObject = resolveInfoToJson(c, pm, ri);
                appList.put(jsonObject);
            }
        }
        return appList;
    }


    /**
     * uri is compared for equality against stored APK paths, so it must be the raw path and not
     * its hash. The result is package, then version code, then version name; for example, package
     * "com.example.app", code 42 and name "1.2" give "com.example.app_42_1.2.apk". A missing
     * version part is simply left out.
     */
    public static String getApkFileName(String uri) {

        String packageName = findPackageByPath(uri);

        if (packageName == null) return null;

        StringBuffer filename = new StringBuffer(packageName);
        if (packageVersionCodes.containsKey(packageName)) {
            filename.append('_').append(packageVersionCodes.get(packageName));
        }
        if (packageVersionNames.containsKey(packageName)) {
            filename.append('_').append(packageVersionNames.get(packageName));
        }
        filename.append(".apk");
        return filename.toString();
    }

    /**
     * Does a linear scan over all recorded packages and returns the first whose path equals the
     * argument. If several packages map to the same path, the map's iteration order decides which
     * one is returned.
     */
    public static String findPackageByPath(String path) {
        if (path == null) return null;
        Set<String> packages = packageHashes.keySet();
        for (String pkg : packages) {
            String tmpPath = packageHashes.get(pkg);
            if (path.equals(tmpPath)) {
                return pkg;
            }
        }
        return null;
    }

}
