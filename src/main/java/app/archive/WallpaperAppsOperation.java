/*
 * Lists the installed live-wallpaper services and keeps a greenDAO table of them in step with what
 * is installed. loadAppsAsync runs on the shared single-thread EXECUTOR, turns each service into
 * an ItemRecord and hands the list to the callback on that executor thread. execute runs
 * synchronously and loads the stored rows, then walks the current services. It renders a thumbnail
 * into a cache directory when none is stored and deletes the rows and thumbnail files of packages
 * no longer offered. It then updates or inserts one row per service. The database is opened at the
 * start of execute and closed in its finally block.
 */
package app.archive;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.LiveWallpaperDao;
import cn.talbetor.model.LocalApp;

import com.tellevo.datadroid.requestmanager.Request;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import exception.RequestException;
import com.nostra13.universalimageloader.utils.StorageUtils;
import app.model.Item;
import app.model.ItemRecord;
import org.greenrobot.greendao.query.QueryBuilder;
import service.Handlers;
import textutil.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperAppsOperation implements Handlers.RequestHandler {
    public static final String LOG_TAG = "\u07a4";
    public static final String KEY_WALLPAPER_APPS = "key_wallpaper_apps";
    /**
     * One worker thread, so overlapping loadAppsAsync calls run one after another, not in
     * parallel.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Receives the loaded list; it is called from the executor thread, not from the caller's
     * thread.
     */
    public interface AppsCallback {
        void onAppsLoaded(List<ItemRecord> apps);
    }

    public static void loadAppsAsync(final Context context, final AppsCallback callback) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                PackageManager packageManager;
                List<ResolveInfo> services;
                List<ItemRecord> items = new ArrayList<>();
                packageManager = context.getPackageManager();
                // Asks for every service that handles the wallpaper-service intent action.
                services = packageManager.queryIntentServices(new Intent("android.service.wallpaper.WallpaperService"),
                        32);
                if (services != null) {
                    Collections.reverse(services);
                    // The current live wallpaper, or null when a static one is set; used to flag
                    // the active entry.
                    WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
                    for (ResolveInfo service : services) {
                        ServiceInfo serviceInfo = service.serviceInfo;

                        String packageName = serviceInfo.packageName;

                        if (TextUtils.isEmpty(packageName)) {
                            continue;
                        }
                        Drawable d = null;

                        try {
                            // Building WallpaperInfo parses the service's wallpaper metadata and
                            // throws when it is invalid; any failure just leaves no thumbnail.
                            WallpaperInfo _wallpaperInfo = new WallpaperInfo(context, service);
                            d = _wallpaperInfo.loadThumbnail(packageManager);
                        } catch (Exception e) {
                            // no thumbnail available
                        }

                        if (d == null) {
                            serviceInfo.loadIcon(packageManager);
                        }
                        // The label falls back to resolvePackageName when the package lookup
                        // fails, and the version falls back to 1 and both times to 0.
                        String label = service.resolvePackageName;
                        int versionCode = 1;
                        long lastUpdateTime = 0;
                        long firstInstallTime = 0;
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                            label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                            versionCode = packageInfo.versionCode;
                            firstInstallTime = packageInfo.firstInstallTime;
                            lastUpdateTime = packageInfo.lastUpdateTime;
                        } catch (PackageManager.NameNotFoundException e3) {
                            e3.printStackTrace();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        boolean active = packageName != null && wallpaperInfo != null && packageName.equals(wallpaperInfo.getPackageName());
                        ItemRecord item = new ItemRecord();
                        // ItemRecord fields are reused as carriers: title holds the package,
                        // pinned the active flag, size the version code, path the label, mimeType
                        // the service class, folderId the update time and modifiedAt the install
                        // time.
                        item.title = packageName;
                        item.pinned = active;
                        item.size = (long) versionCode;
                        item.path = label;
                        item.mimeType = serviceInfo.name;
                        item.folderId = lastUpdateTime;
                        item.modifiedAt = firstInstallTime;
                        item.deleted = true;
                        // Added before its category is filled in; the fields set below still reach
                        // the list because the same object is changed afterwards.
                        items.add(item);
                        // Integer.MIN_VALUE marks a category that could not be read.
                        int category = -2147483648;
                        try {
                            ApplicationInfo applicationInfo = serviceInfo.applicationInfo;
                            category = applicationInfo.category;
                            // -1 is ApplicationInfo.CATEGORY_UNDEFINED; an undefined category on
                            // an app flagged as a game is treated as the game category.
                            if (-1 == category
                                    && (applicationInfo.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME) {
                                category = ApplicationInfo.CATEGORY_GAME;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        CharSequence categoryTitle = ApplicationInfo.getCategoryTitle(context, category);
                        String categoryName;
                        if (!TextUtils.isEmpty(categoryTitle)) {
                            categoryName = Strings.join("", categoryTitle);
                        } else {
                            categoryName = null;
                        }
                        // syncTime carries the category number and note its title, or null when
                        // getCategoryTitle gives nothing for it.
                        item.syncTime = (long) category;
                        item.note = categoryName;
                    }
                }
                // Also called when the query returned null, in which case the list is empty.
                if (callback != null) {
                    callback.onAppsLoaded(items);
                }
            }

        });
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        // Opened writable for the whole sync and closed in the finally block at the end, whatever
        // is thrown in between.
        SQLiteDatabase db = DatabaseHelperFactory
                .openWritableDatabase(context, "dolphin-greendao-db", null);
        try {
        LiveWallpaperDao items = DatabaseFactory.create(db).liveWallpaperDao;
        List<Item> list = items.loadAll();
        // dbPkgs maps each stored package name to its thumbnail string and dbItems maps it to its
        // row; if a name repeats, the last row loaded wins.
        HashMap<String, String> dbPkgs = new HashMap<String, String>();
        HashMap<String, Item> dbItems = new HashMap<String, Item>();
        if (list != null) {
            for (Item item : list) {
                String pkg = item.getName();
                String thumbnail = item.getTitle();
                // A row with an empty name is not matched here. A row with an empty thumbnail is
                // matched with an empty value, so its row is updated below.
                if (!TextUtils.isEmpty(pkg)) {
                    dbPkgs.put(pkg, thumbnail == null ? "" : thumbnail);
                    dbItems.put(pkg, item);
                }
            }
        }
        // Each listed service's package goes into pkgsInDB or pkgsNotInDB; pkgsForDelete collects
        // stored names that match no listed service.
        ArrayList<String> pkgsNotInDB = new ArrayList<>();
        ArrayList<String> pkgsInDB = new ArrayList<>();
        ArrayList<String> pkgsForDelete = new ArrayList<>();
        ArrayList<LocalApp> localApps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> services = packageManager.queryIntentServices(new Intent("android.service.wallpaper.WallpaperService"),
                PackageManager.GET_META_DATA);
        File lwpDir = null;
        context.getCacheDir();
        File dir = null;
        // Thumbnails go to the external cache when external storage is mounted and to the internal
        // cache otherwise, with two more fallbacks if the chosen directory is null.
        if (StringUtils2.isExternalStorageMounted()) {
            dir = context.getExternalCacheDir();
        } else {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            Log.e(LOG_TAG, "cacheDir is null");
            dir = context.getCacheDir();
            if (dir == null) {
                dir = StorageUtils.getOwnCacheDirectory(context, ".fvPro");
            }
        }
        if (dir != null) {
            if (!dir.exists()) {
                try {
                    dir.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Thumbnails live in an lwp subdirectory; from here on, dir points to it whenever dir
            // was found.
            lwpDir = new File(dir, "lwp");
            if (!lwpDir.exists()) {
                lwpDir.mkdir();
            }
        }
        if (null != lwpDir) {
            dir = lwpDir;
        }
        if (services != null) {
            // The reversed order is the index used for sortOrder in the final loop, so it decides
            // how the wallpapers are ranked.
            Collections.reverse(services);
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();

            for (ResolveInfo service : services) {
                ServiceInfo serviceInfo = service.serviceInfo;

                String packageName = serviceInfo.packageName;

                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                Drawable d = null;

                try {
                    WallpaperInfo _wallpaperInfo = new WallpaperInfo(context, service);
                    d = _wallpaperInfo.loadThumbnail(packageManager);
                } catch (Exception e) {
                    // no thumbnail available
                }

                // LocalApp collects everything about one service before it is written to the
                // database.
                LocalApp app = new LocalApp();
                app.className = serviceInfo.name;
                app.packageName = packageName;

                if (d == null) {
                    d = serviceInfo.loadIcon(packageManager);
                }

                // The label and version code fall back to resolvePackageName and 1 when the lookup
                // fails; the finally block assigns the label in every case.
                String label = service.resolvePackageName;
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    app.versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e3) {
                    e3.printStackTrace();
                    app.versionCode = 1;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    app.versionCode = 1;
                } finally {
                    app.label = label;
                }

                boolean active = packageName != null && wallpaperInfo != null && packageName.equals(wallpaperInfo.getPackageName());
                app.active = active;

                localApps.add(app);

                // load becomes true only when the stored row already holds a non-blank thumbnail,
                // which is then reused and not rendered again.
                boolean load = false;
                String thumbnail = dbPkgs.get(packageName);
                // Non-null means a stored row exists, because null thumbnails were stored as "".
                // For example, a row with a null thumbnail maps to "", joins pkgsInDB and leaves
                // load false, so its thumbnail is rendered again.
                if (thumbnail != null) {
                    pkgsInDB.add(packageName);
                    if (StringUtils2.isNotBlank(thumbnail)) {
                        app.thumbnail = thumbnail;
                        load = true;
                    }
                } else {
                    pkgsNotInDB.add(packageName);
                }
                int category = Integer.MIN_VALUE;
                try {
                    ApplicationInfo applicationInfo = serviceInfo.applicationInfo;
                    category = applicationInfo.category;
                    if (-1 == category
                            && (applicationInfo.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME) {
                        category = ApplicationInfo.CATEGORY_GAME;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                CharSequence categoryTitle = ApplicationInfo.getCategoryTitle(context, category);
                String categoryName;
                if (!TextUtils.isEmpty(categoryTitle)) {
                    categoryName = Strings.join("", categoryTitle);
                } else {
                    categoryName = null;
                }
                app.category = category;
                app.categoryTitle = categoryName;

                // Thumbnails are rendered only while external storage is mounted; otherwise the
                // app keeps its stored thumbnail, or has none.
                if (StringUtils2.isExternalStorageMounted()) {
                    if (!load) {
                        try {
                            context.createPackageContext(packageName,
                                    Context.CONTEXT_IGNORE_SECURITY);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String filePath = null;
                        Bitmap bitmap = null;
                        if (null != d) {
                            bitmap = BitmapSaver.drawableToBitmap(d, true);
                            if (bitmap != null) {
                                // The file name joins the lwp_ prefix with the package name,
                                // inside the chosen cache directory.
                                File dst = new File(dir, Strings.join("lwp_", packageName));
                                filePath = dst.getAbsolutePath();
                                boolean save_ret = BitmapSaver.save(bitmap, filePath,
                                        Bitmap.CompressFormat.WEBP, 100);
                                if (save_ret) {
                                    try {
                                        File saved = new File(filePath);
                                        if (saved.exists()) {
                                            // Stored as a file URI string only after a successful
                                            // save to an existing file. Otherwise thumbnail stays
                                            // null, the row gets a null title, and the next run
                                            // renders it again.
                                            app.thumbnail = Uri.fromFile(saved).toString();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The bitmap is recycled once saved, so it must not be used after
                                // this point.
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                }
            }
        }
        // packages stored in the database but no longer installed
        Set<String> keys = dbPkgs.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String name = it.next();
            // A stored package that matched no listed service in this pass is marked for removal.
            if (!pkgsInDB.contains(name) && !pkgsNotInDB.contains(name)) {
                pkgsForDelete.add(name);
            }
        }
        for (String name : pkgsForDelete) {
            QueryBuilder qb = items.queryBuilder();
            // Deletes every row with that package name, then removes its cached thumbnail from the
            // current cache directory.
            qb.where(LiveWallpaperDao.Properties.PkgName.eq(name));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            try {
                File lwpFile = new File(dir, "lwp_" + name);
                if (lwpFile.exists()) {
                    lwpFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dbPkgs.clear();
        pkgsForDelete.clear();

        for (int i = 0, size = localApps.size(); i < size; ++i) {
            LocalApp localApp = localApps.get(i);
            String pkg = localApp.packageName;
            // A fresh Item is built for each service; copying the stored id makes the update
            // target the existing row.
            Item item = new Item();
            item.name = pkg;
            Item stored = dbItems.get(pkg);
            if (stored != null) {
                item.id = stored.id;
            }
            // createdAt takes the version code, note the class name, code the category title,
            // title the thumbnail URI and ownerId the category.
            item.active = localApp.active;
            item.createdAt = localApp.versionCode;
            item.label = localApp.label;
            item.note = localApp.className;
            item.code = localApp.categoryTitle;
            item.title = localApp.thumbnail;
            item.ownerId = (long) localApp.category;
            // The active wallpaper gets -1 so it sorts first, and the rest keep their index; for
            // example, three services with the active one at index 1 get 0, -1 and 2.
            item.sortOrder = (long) (localApp.active ? -1 : i);
            // Packages found in the stored rows are updated, and new ones are inserted.
            if (pkgsInDB.contains(pkg)) {
                items.update(item);
            }
            if (pkgsNotInDB.contains(pkg)) {
                items.insert(item);
            }
        }
        pkgsNotInDB.clear();
        pkgsInDB.clear();
        localApps.clear();
        // Returns an empty bundle; the result of the sync is the state of the database.
        return new Bundle();
        } finally {
            db.close();
        }
    }
}
