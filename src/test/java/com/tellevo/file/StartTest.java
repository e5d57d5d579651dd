package com.tellevo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.garvarex.GarvaRexFragment;
import app.ui2.MoreFragment;
import cn.talbetor.common.FileUtil;

/**
 * The start job: launcher through vFISHv and the splash to Whale, whose folder tab lists the
 * storage root's files and folders.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void whaleListsTheStorageFolder() throws Exception {
        Whale whale = StartApp.startToWhale();
        List<String> shown = StartApp.visibleTexts(whale.getWindow().getDecorView());
        for (String name : StartApp.FILES) {
            assertTrue(name + " not listed; shown: " + shown, shown.contains(name));
        }
        assertTrue(StartApp.FOLDER + " not listed; shown: " + shown, shown.contains(StartApp.FOLDER));
    }

    /**
     * Each of Whale's four pages shows its content, and each entry of the drawer opens its
     * screen (a manifest activity that starts), its dialog, the store page or a folder tab.
     */
    @Test
    public void pagesAndDrawerEntriesOpen() throws Exception {
        Whale whale = StartApp.startToWhale();
        // The device's Wi-Fi address is this machine, so the server screen probes nothing else.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) whale.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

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
}
