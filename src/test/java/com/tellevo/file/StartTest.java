package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.ExternalStorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.copy.FileUtil2;
import app.garvarex.GarvaRexFragment;
import app.ui.binding.FragmentMoreBinding;
import app.ui2.MoreFragment;
import cn.talbetor.common.FileUtil;
import com.tellevo.file.activity.AlbumsActivity;
import com.tellevo.file.activity.FragmentContainerActivity;
import com.tellevo.file.activity.ZxingCaptureActivity;

/**
 * The start job: launcher through vFISHv and the splash to Whale, whose folder tab lists the
 * storage root's files and folders.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The home page's day/night tiles change the night mode; later tests start from the default. */
    @After
    public void restoreNightMode() {
        StartApp.forgetEarlierActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void whaleListsTheStorageFolder() throws Exception {
        Whale whale = StartApp.startToWhale();
        List<String> shown = StartApp.visibleTexts(whale.getWindow().getDecorView());
        for (String name : StartApp.FILES) {
            assertTrue(name + " not listed; shown: " + shown, shown.contains(name));
        }
        assertTrue(StartApp.FOLDER + " not listed; shown: " + shown, shown.contains(StartApp.FOLDER));
    }

    /** A later start, with storage access already granted, opens Whale once. */
    @Test
    public void startWithAccessGrantedOpensWhaleOnce() throws Exception {
        StartApp.startToWhale();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                started.add(i.getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList(Whale.class.getName()), started);
        assertTrue(splash.isFinishing());
    }

    /** A start empties the cache's temp folder, where an earlier session left a shared file's copy. */
    @Test
    public void startClearsTheCachesTempFiles() throws Exception {
        vFISHv app = ApplicationProvider.getApplicationContext();
        StartApp.mountPrimaryStorage();
        File left = new File(FileUtil2.getTempCacheDir(app), "temp_1.txt");
        left.getParentFile().mkdirs();
        Files.write(left.toPath(), "memo".getBytes());
        // The next start of the app's process (Robolectric makes one per test, started before it).
        app.onCreate();
        for (long end = System.currentTimeMillis() + 10_000; left.exists() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(left.exists());
    }

    /** Another app's OPEN_FOLDER intent starts Whale on that folder. */
    @Test
    public void openFolderIntentStartsWhaleOnTheFolder() throws Exception {
        Context app = StartApp.startToWhale().getApplicationContext();
        File folder = new File(Environment.getExternalStorageDirectory(), StartApp.FOLDER);
        new File(folder, "plan.txt").createNewFile();
        Intent open = new Intent(Whale.ACTION_OPEN_FOLDER).setPackage(app.getPackageName()).putExtra("path", folder.getAbsolutePath());
        assertEquals(Whale.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        StartApp.forgetEarlierActivities();
        Whale whale = Robolectric.buildActivity(Whale.class, open.setClassName(app, Whale.class.getName())).setup().get();
        StartApp.waitForText(whale, "plan.txt");
        assertTrue(StartApp.visibleTexts(whale.getWindow().getDecorView()).contains("plan.txt"));
    }

    /**
     * Each of Whale's four pages shows its content, and each entry of the drawer opens its
     * screen (a manifest activity that starts), its dialog, the store page or a folder tab.
     */
    @Test
    public void pagesAndDrawerEntriesOpen() throws Exception {
        // No folder granted yet: the drawer's granted-folders entry stays hidden.
        StartApp.forgetEarlierDatabase();
        Whale whale = StartApp.startToWhale();

        assertTrue(StartApp.showPage(whale, 0) instanceof MoreFragment);
        assertTrue(StartApp.visibleTexts(whale.pagerAdapter.getFragmentAt(0).getView()).stream()
                .anyMatch(t -> t.contains(" / ")));
        for (int page = 1; page <= 2; page++) {
            List<String> shown = StartApp.visibleTexts(StartApp.showPage(whale, page).getView());
            assertTrue(shown.containsAll(Arrays.asList(StartApp.FILES)));
        }
        assertTrue(StartApp.showPage(whale, 3) instanceof GarvaRexFragment);
        assertTrue(StartApp.visibleTexts(whale.pagerAdapter.getFragmentAt(3).getView())
                .contains(FileUtil.getStorageRoot()));

        // Whale asks for the notification permission 2 s after it starts; that is not the drawer's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(whale).getNextStartedActivity() != null) {
            // Drops what the start asked for (the permission screens).
        }
        List<String> opened = new ArrayList<>();
        Menu menu = ((NavigationView) whale.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            StartApp.clickDrawerItem(whale, item);
            Intent next = shadowOf(whale).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                assertNotNull(whale.getPackageManager().resolveActivity(next, 0));
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildActivity(screen, next).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                while (shadowOf(whale).getNextStartedActivity() != null) {
                    // What the screen itself starts (the camera permission) is not the drawer's.
                }
                opened.add(screen.getSimpleName());
            } else if (next != null) {
                opened.add(next.getData().getScheme());
            }
        }
        assertEquals(Arrays.asList("AppsActivity", "FilesActivity", "DownloadSelectActivity",
                "RemoteManagerActivity", "FtpServerActivity", "OtgActivity", "ZxingCaptureActivity", "market",
                "SettingActivity"), opened);
        assertNotNull(whale.getSupportFragmentManager().findFragmentByTag("about"));
        assertNotNull(whale.getSupportFragmentManager().findFragmentByTag("openAddSAF"));
        assertEquals(1, whale.whalePager.getCurrentItem());
    }

    /**
     * Each tile of the home page, tapped, opens what it names: the folder tab (the storage card and
     * Files), a manifest activity that starts (the cleaner, type 1, only as its start), the store
     * page, the Pro app (this app: its launcher), the Shizuku guide, the date picker or the night theme.
     */
    @Test
    @Config(shadows = StorageStatsShadow.class)
    public void homeTilesOpenTheirScreens() throws Exception {
        Whale whale = StartApp.startToWhale();
        FragmentMoreBinding b = ((MoreFragment) StartApp.showPage(whale, 0)).getBinding();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(whale).getNextStartedActivity() != null) {
            // Drops what the start asked for (the permission screens).
        }
        View storageCard = b.cardStackView.getChildAt(b.cardStackView.getChildCount() - 1);
        View[] tiles = {storageCard, b.llAlbums, b.llVideos, b.llAudios, b.llDocuments, b.llDownload, b.llRecent,
                b.llSearch, b.llTrash, b.cardViewTrash, b.llTreemap, b.llScan, b.llAppUsage, b.llMemChart,
                b.cardViewRAM, b.llFileWatchdog, b.llSend, b.llReceive, b.llTransferSettings, b.llHttp, b.llApps,
                b.llSettings, b.llSplitS, b.llStorageManager, b.llQr, b.llShizuku, b.llAvRecorder, b.llCropCapture,
                b.llPro, b.btnBuyOrInstall, b.llFiles, b.tvDay, b.llDayNight};
        List<String> opened = new ArrayList<>();
        for (View tile : tiles) {
            if (whale.whalePager.getCurrentItem() != 0) {
                StartApp.showPage(whale, 0);
            }
            tile.performClick();
            // Some tiles start their screen from a coroutine.
            List<Intent> started = new ArrayList<>();
            for (int wait = 0; wait < 30 && started.isEmpty(); wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                for (Intent i; (i = shadowOf(whale).getNextStartedActivity()) != null; ) {
                    started.add(i);
                }
            }
            Intent next = started.stream().filter(i -> i.getComponent() != null
                    && whale.getPackageName().equals(i.getComponent().getPackageName())).findFirst()
                    .orElse(started.isEmpty() ? null : started.get(0));
            if (next == null) {
                Dialog shown = ShadowDialog.getLatestDialog();
                opened.add(shown != null && shown.isShowing() ? shown.getClass().getSimpleName()
                        : "page " + whale.whalePager.getCurrentItem());
            } else if (next.getComponent() != null) {
                assertNotNull(whale.getPackageManager().resolveActivity(next, 0));
                int type = next.getIntExtra("type_id", -1);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if (!(screen == FragmentContainerActivity.class && type == 1)) {
                    Activity opens = Robolectric.buildActivity(screen, next).setup().get();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    while (shadowOf(opens).getNextStartedActivity() != null) {
                        // What the screen itself starts is not the tile's.
                    }
                }
                opened.add(screen.getSimpleName() + (type >= 0 ? " " + type : ""));
            } else {
                opened.add(next.getData().getScheme());
            }
        }
        assertEquals(Arrays.asList("page 1", "AlbumsActivity 0", "AlbumsActivity 1", "AlbumsActivity 2",
                "AlbumsActivity 3", "AlbumsActivity 4", "RecentFilesActivity", "AllFilesFilterActivity",
                "TrashActivity", "TrashActivity", "VisualizationMapActivity", "FragmentContainerActivity 1",
                "FragmentContainerActivity 5", "FragmentContainerActivity 6", "FragmentContainerActivity 6",
                "FragmentContainerActivity 7", "TransferCheckActivity 0", "TransferCheckActivity 1",
                "TransferSettingActivity", "FtpServerActivity", "AppsActivity", "SettingActivity", "GoFilesActivity",
                "GoFilesActivity", "ZxingCaptureActivity", "http", "market", "market", "SplashActivity", "SplashActivity", "page 1",
                "DatePickerDialog", "Whale"), opened);
        int night = AppCompatDelegate.getDefaultNightMode();
        // The night mode is static: the next tests start in the default one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, night);
    }

    /** The home page's day/night tile: the first tap turns the night theme on, the second puts the default back. */
    @Test
    public void dayNightTileTurnsNightOnThenOff() throws Exception {
        int[] modes = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int mode : modes) {
            // The night mode's change recreates the screens: each tap is made on a home page started anew.
            ((MoreFragment) StartApp.showPage(StartApp.startToWhale(), 0)).getBinding().llDayNight.performClick();
            for (int wait = 0; wait < 40 && AppCompatDelegate.getDefaultNightMode() != mode; wait++) {
                Thread.sleep(50);
                StartApp.idle();
            }
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
        }
    }

    /** Each of the launcher's static shortcuts (the launcher activity's android.app.shortcuts) starts its screen. */
    @Test
    public void launcherShortcutsStartTheirScreens() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                new ComponentName(app, SplashActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = launcher.loadXmlMetaData(app.getPackageManager(), "android.app.shortcuts");
        List<String> opened = new ArrayList<>();
        for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlPullParser.START_TAG && xml.getName().equals("intent")) {
                Intent shortcut = Intent.parseIntent(app.getResources(), xml, xml);
                assertNotNull(shortcut.getAction());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(
                        app.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
                Intent next = shadowOf(Robolectric.buildActivity(target, shortcut).setup().get()).getNextStartedActivity();
                opened.add(next.getComponent().getClassName() + " " + next.getIntExtra("type_id", -1));
            }
        }
        assertEquals(Arrays.asList(AlbumsActivity.class.getName() + " 0", AlbumsActivity.class.getName() + " 1",
                ZxingCaptureActivity.class.getName() + " -1"), opened);
    }

    /**
     * Host set-up: Robolectric's storage stats service answers null where a device reports the
     * user's external storage (the app usage screen reads it).
     */
    @Implements(StorageStatsManager.class)
    public static class StorageStatsShadow extends ShadowStorageStatsManager {
        @Implementation
        protected ExternalStorageStats queryExternalStatsForUser(UUID uuid, UserHandle user) {
            return new ExternalStorageStats();
        }
    }
}
