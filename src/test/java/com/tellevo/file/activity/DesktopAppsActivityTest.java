package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.archive.PackageUtil;
import app.archive.WallpaperAppsOperation;
import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.model.Item;

import com.tellevo.file.RequestFlag;
import com.tellevo.file.StartApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The old apps screen (started only by its own static start, which nothing calls): its first tab lists the apps the
 * app table holds, as the apps manager's load (PackageUtil.loadApps) stored them.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopAppsActivityTest {

    @Test
    public void listsTheStoredApps() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ActivityInfo info = pm.addActivityIfNotPresent(notes);
        info.nonLocalizedLabel = "Field Notes";
        info.applicationInfo.sourceDir = "/data/app/com.example.notes/base.apk";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(notes, launcher);

        PackageUtil.loadApps(app, null);
        long end = System.currentTimeMillis() + 10_000;
        while (PackageUtil.LOADING.get() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DesktopAppsActivity.start(caller, false);
        Intent open = shadowOf(caller).getNextStartedActivity();
        DesktopAppsActivity apps = Robolectric.buildActivity(DesktopAppsActivity.class, open).setup().get();
        List<String> texts = new ArrayList<>();
        for (end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            texts.addAll(StartApp.visibleTexts(apps.findViewById(com.tellevo.file.R.id.fragmentLayout)));
            if (texts.contains("Field Notes")) {
                break;
            }
        }
        assertTrue(texts.toString(), texts.contains("Field Notes"));
    }

    /** The wallpaper tab's sync (its request, run twice) stores one row for each installed live wallpaper. */
    @Test
    public void syncStoresEachLiveWallpaper() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[] {"org.demo.dune", "org.demo.surf"}) {
            ComponentName service = new ComponentName(pkg, pkg + ".WavesService");
            pm.addServiceIfNotPresent(service);
            pm.addIntentFilterForService(service, new IntentFilter("android.service.wallpaper.WallpaperService"));
        }
        new WallpaperAppsOperation().execute(app, RequestFlag.newSyncAllRequest());
        new WallpaperAppsOperation().execute(app, RequestFlag.newSyncAllRequest());
        SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(app, "dolphin-greendao-db", null);
        List<Item> rows = DatabaseFactory.create(db).liveWallpaperDao.loadAll();
        db.close();
        assertEquals(2, rows.size());
    }
}
