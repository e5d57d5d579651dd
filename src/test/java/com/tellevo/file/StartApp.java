package com.tellevo.file;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.tellevo.file.room.FileInfoDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the program the way Android does and shows what the main screen holds. Run with
 * {@code mvn -o -q test -Dtest=StartApp}: the launcher activity is resolved from the manifest (the
 * application, vFISHv, is already created by then), storage access is granted when the splash asks
 * for it, and Whale opens its folder tab on a storage root holding files this run makes. The visible
 * texts and view ids are printed and a picture of the screen is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Names of the files made for the run. */
    static final String[] FILES = {"notes.txt", "photo.jpg", "report.pdf"};
    static final String FOLDER = "Projects";

    @Test
    public void start() throws Exception {
        Whale whale = startToWhale();
        View root = whale.getWindow().getDecorView();
        for (String line : visibleViews(root)) {
            System.out.println(line);
        }
        File png = new File("target/start.png");
        writePng(root, png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Makes the files, starts the launcher, grants storage access and returns Whale showing its
     * "main" folder tab once that tab has listed the storage root.
     */
    public static Whale startToWhale() throws IOException {
        return startWhale().get();
    }

    /** As startToWhale, handing Whale's controller (to pause and resume Whale or give it a new intent). */
    static ActivityController<Whale> startWhale() throws IOException {
        forgetEarlierActivities();
        Application app = ApplicationProvider.getApplicationContext();
        wifiOnLoopback();
        File root = mountPrimaryStorage();
        new File(root, FOLDER).mkdirs();
        for (String name : FILES) {
            try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
                out.write(name.getBytes());
            }
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        if (info == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) loadClass(info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The user grants what the splash asks for, and all-files access in the settings screen.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        String[] asked = shadowOf(splash).getLastRequestedPermission() != null
                ? shadowOf(splash).getLastRequestedPermission().requestedPermissions : null;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
            int[] results = new int[asked.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, results);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !Whale.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("splash did not start Whale: " + next);
        }
        ActivityController<Whale> controller = Robolectric.buildActivity(Whale.class, next).setup();
        Whale whale = controller.get();
        whale.showFilesPage();
        waitForText(whale, FILES[0]);
        return controller;
    }

    /**
     * Makes this test's folder the storage root: Robolectric names the root on first use, and an earlier test's
     * vFISHv thread (SAFUtil.refreshAppCaches) can ask first, between the tests, and so name that test's folder.
     */
    public static void useOwnStorageRoot() {
        ShadowEnvironment.setExternalStorageDirectory(
                RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache"));
    }

    /** Mounts the storage and grants the storage permissions, without the volume and listing service; returns its root. */
    public static File mountStorageWithAccess() {
        Application app = ApplicationProvider.getApplicationContext();
        useOwnStorageRoot();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Environment.getExternalStorageDirectory();
    }

    /** Mounts primary storage as a device has it and returns its root folder. */
    public static File mountPrimaryStorage() {
        Application app = ApplicationProvider.getApplicationContext();
        // A device's primary storage is mounted; Robolectric reports it removed until told.
        useOwnStorageRoot();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // ... and the storage service lists it as the primary volume.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", root, "Internal storage", Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // Folders are listed through the app's own listing service, which Android binds on request
        // (and, unlike Robolectric, does not report as disconnected when a client unbinds).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FoldervService.class),
                Robolectric.buildService(FoldervService.class).create().get().onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return root;
    }

    /**
     * The next service started for the given class: folder listings bind the app's listing
     * service, which Robolectric counts as started too, so other services are passed over.
     */
    public static Intent nextStartedService(Class<?> service) {
        Application app = ApplicationProvider.getApplicationContext();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * The device is on Wi-Fi, its address this machine's loopback: the server screens start their
     * servers on Wi-Fi, and the HTTP server page's probe of its subnet (DetectIpVM) stays on 127.0.0.x.
     */
    public static void wifiOnLoopback() throws UnknownHostException {
        Application app = ApplicationProvider.getApplicationContext();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities onWifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(onWifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), onWifi);
    }

    /**
     * Activities that earlier tests of this JVM built stay on AppCompat's list of live activities,
     * and a night-mode change (the start applies the saved theme) would recreate them after their
     * test's receivers are gone: the list starts empty, as in a new process.
     */
    public static void forgetEarlierActivities() {
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Room's database (FileInfoDatabase.INSTANCE) of an earlier test of this JVM stays open, with
     * the folders that test granted (DocumentTreesTest): the next getInstance opens this test's own
     * database, empty, as on a new install.
     */
    public static void forgetEarlierDatabase() {
        try {
            Field instance = FileInfoDatabase.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run until some visible view shows the text, for at most 10 s. */
    static void waitForText(Activity activity, String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (visibleTexts(activity.getWindow().getDecorView()).contains(text)) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first RecyclerView in the view's tree. */
    public static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The list's laid-out row showing the text, once there is one (at most 10 s). */
    public static View waitForRow(RecyclerView list, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /** The file's text, read as UTF-8. */
    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Taps the tab of a Whale page and lets the page settle; returns the page's fragment. */
    static Fragment showPage(Whale whale, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) whale.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return whale.pagerAdapter.getFragmentAt(position);
    }

    /**
     * Opens the drawer with the toolbar's menu button and taps the entry titled as the item,
     * scrolling the drawer's list to it.
     */
    static void clickDrawerItem(Whale whale, MenuItem item) {
        DrawerLayout drawer = whale.findViewById(R.id.container);
        NavigationView nav = whale.findViewById(R.id.nav_view);
        Toolbar toolbar = whale.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount() && !drawer.isDrawerOpen(nav); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in as frames are drawn; the host draws none, so each frame's step is run.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(nav); frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        RecyclerView list = (RecyclerView) nav.getChildAt(0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            View row = findText(list, String.valueOf(item.getTitle()));
            if (row != null) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no drawer entry " + item.getTitle());
    }

    /** The shown view holding exactly this text, clickable or inside a clickable parent. */
    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()))) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Texts of the TextViews that are shown. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** "id: text" for every shown view that has an id or a text. */
    static List<String> visibleViews(View root) {
        List<String> lines = new ArrayList<>();
        collect(root, lines, true);
        return lines;
    }

    private static void collect(View v, List<String> out, boolean withIds) {
        if (!v.isShown()) {
            return;
        }
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (withIds) {
            String id = idName(v);
            if (id != null || (text != null && !text.isEmpty())) {
                out.add((id != null ? id : v.getClass().getSimpleName()) + (text != null ? ": " + text : ""));
            }
        } else if (text != null && !text.isEmpty()) {
            out.add(text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, withIds);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    static void writePng(View root, File png) throws IOException {
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
