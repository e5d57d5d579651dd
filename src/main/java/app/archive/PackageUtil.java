package app.archive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.GreenDaoManager;
import app.model.ItemRecord;
import cn.talbetor.model.LocalApp;
import collection.IntMap;
import com.tellevo.file.PackageChangeReceiver;

/**
 * The installed apps as the file lists, the app screen and the servers see them: launcher
 * activities and installed packages, the apk and data folder of each package, and a cache of the
 * last loaded list that package broadcasts keep up to date.
 */
public final class PackageUtil {
    public static final String TAG = "PackageUtil";

    /** True while loadApps runs. */
    public static final AtomicBoolean LOADING = new AtomicBoolean(false);
    /** Package name to the app last loaded for it. */
    public static final Map<String, LocalApp> LOCAL_APP_CACHE = new ConcurrentHashMap<>();
    /** ApplicationInfo.category to its title. */
    public static final IntMap<CharSequence> CATEGORY_CACHE = new IntMap<>();
    /** Apk path (ApplicationInfo.sourceDir) to package name. */
    public static final Map<String, String> apkMap = new ConcurrentHashMap<>();
    /** Data folder (ApplicationInfo.dataDir) to package name. */
    public static final Map<String, String> dataPaths = new ConcurrentHashMap<>();
    /** Folder of the cached apk icons ("apkI_" + package name). */
    public static String cacheDir;

    private static final List<PackageListener> LISTENERS = new CopyOnWriteArrayList<>();

    private PackageUtil() {
    }

    public interface Callback {
        /** The apps stored by the last load (table APP_INFO), before the package manager is read. */
        void onItemRecords(List<ItemRecord> itemRecords);

        /** The apps just read from the package manager, the categories they use and their titles. */
        void onLocalApps(List<LocalApp> localAppList, Set<Integer> categories, IntMap<CharSequence> categoryTitles);
    }

    public interface PackageListener {
        void onPackageRemoved(String packageName);

        void onPackageAdded(String packageName, ItemRecord newApp);

        void onPackageUpdated(String packageName);
    }

    public static void addListener(PackageListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void removeListener(PackageListener listener) {
        LISTENERS.remove(listener);
    }

    /** Given to the application's PackageChangeReceiver: keeps the caches current and tells the listeners. */
    public static final PackageChangeReceiver.PackageListener PACKAGE_LISTENER = new PackageChangeReceiver.PackageListener() {
        @Override
        public void onPackageRemoved(String packageName) {
            LOCAL_APP_CACHE.remove(packageName);
            apkMap.values().remove(packageName);
            dataPaths.values().remove(packageName);
            for (PackageListener l : LISTENERS) l.onPackageRemoved(packageName);
        }

        @Override
        public void onPackageChanged(String packageName) {
            for (PackageListener l : LISTENERS) l.onPackageUpdated(packageName);
        }

        @Override
        public void onPackageAdded(String packageName) {
            ItemRecord record = null;
            Context context = com.tellevo.file.vFISHv.getInstance();
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                    Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
                    List<ResolveInfo> ris = pm.queryIntentActivities(launcher, 0);
                    LocalApp app = toLocalApp(context, pm, ai, ris.isEmpty() ? null : ris.get(0));
                    LOCAL_APP_CACHE.put(packageName, app);
                    record = app.toItemRecord();
                } catch (Exception e) {
                    Log.w(TAG, "added package not readable: " + packageName, e);
                }
            }
            for (PackageListener l : LISTENERS) l.onPackageAdded(packageName, record);
        }
    };

    public static List<ResolveInfo> getLauncherActivities(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            return pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static List<ResolveInfo> getLauncherResolveInfos(PackageManager pm) {
        return getLauncherActivities(pm);
    }

    public static List<ApplicationInfo> getInstalledApplications(PackageManager pm) {
        try {
            return pm.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static List<ApplicationInfo> getInstalledApplicationInfos(PackageManager pm) {
        return getInstalledApplications(pm);
    }

    public static List<String> listPackageNames(PackageManager pm) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo ai : getInstalledApplications(pm)) names.add(ai.packageName);
        return names;
    }

    /**
     * Reads the stored list, then every launcher activity and installed package, fills the caches
     * and stores the new list, on a worker thread: both callbacks run there, and LOADING stays set
     * until it is done (vFISHv polls it; AppsActivity hands the results to its UI thread).
     */
    public static void loadApps(Context context, Callback callback) {
        LOADING.set(true);
        new Thread(() -> loadAppsNow(context, callback)).start();
    }

    private static void loadAppsNow(Context context, Callback callback) {
        try {
            cacheDir = new File(context.getCacheDir(), "apk").getAbsolutePath();
            if (callback != null) callback.onItemRecords(loadStored());

            PackageManager pm = context.getPackageManager();
            List<LocalApp> apps = new ArrayList<>();
            Set<Integer> categories = new HashSet<>();
            Set<String> seen = new HashSet<>();
            for (ResolveInfo ri : getLauncherActivities(pm)) {
                ApplicationInfo ai = ri.activityInfo.applicationInfo;
                if (!seen.add(ai.packageName)) continue;
                apps.add(toLocalApp(context, pm, ai, ri));
            }
            for (ApplicationInfo ai : getInstalledApplications(pm)) {
                apkMap.put(ai.sourceDir, ai.packageName);
                if (ai.dataDir != null) dataPaths.put(ai.dataDir, ai.packageName);
            }
            for (LocalApp app : apps) {
                LOCAL_APP_CACHE.put(app.packageName, app);
                categories.add(app.category);
            }
            store(apps);
            if (callback != null) callback.onLocalApps(apps, categories, CATEGORY_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LOADING.set(false);
        }
    }

    private static LocalApp toLocalApp(Context context, PackageManager pm, ApplicationInfo ai, ResolveInfo ri) {
        LocalApp app = new LocalApp();
        app.packageName = ai.packageName;
        app.className = ri != null ? ri.activityInfo.name : ai.className;
        app.label = String.valueOf(ri != null ? ri.loadLabel(pm) : ai.loadLabel(pm));
        try {
            PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
            app.versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
            app.firstInstallTime = pi.firstInstallTime;
            app.lastUpdateTime = pi.lastUpdateTime;
        } catch (Exception ignored) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.category = ai.category;
            CharSequence title = ApplicationInfo.getCategoryTitle(context, ai.category);
            if (title != null) {
                CATEGORY_CACHE.put(ai.category, title);
                app.categoryTitle = title.toString();
            }
        }
        apkMap.put(ai.sourceDir, ai.packageName);
        if (ai.dataDir != null) dataPaths.put(ai.dataDir, ai.packageName);
        return app;
    }

    private static List<ItemRecord> loadStored() {
        try {
            if (GreenDaoManager.getDaoSession() != null) {
                return GreenDaoManager.getDaoSession().getAppInfoDao().loadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static void store(List<LocalApp> apps) {
        try {
            if (GreenDaoManager.getDaoSession() == null) return;
            List<ItemRecord> records = new ArrayList<>();
            for (LocalApp app : apps) records.add(app.toItemRecord());
            GreenDaoManager.getDaoSession().getAppInfoDao().deleteAll();
            GreenDaoManager.getDaoSession().getAppInfoDao().insertInTx(records);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
