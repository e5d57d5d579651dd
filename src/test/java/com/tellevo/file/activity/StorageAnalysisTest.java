package com.tellevo.file.activity;

import static com.tellevo.file.activity.WebViewersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.minolin.numberprogressbar.NumberProgressBar;
import com.tellevo.file.R;
import com.tellevo.file.StartApp;
import com.tellevo.file.StartTest;
import com.tellevo.file.view.sunburst.SunburstView;
import com.tellevo.file.view.treemap.impl.MapLayoutView;
import com.tellevo.file.view.treemap.impl.TMLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.talbetor.common.FileUtil;
import mapmodel.MapItem;
import mapmodel.MapTree;
import treemap.view.BucketItem;

/**
 * The home page's storage analysis tiles (the treemap, app usage, and the memory chart that the RAM
 * card opens too), each opened with the intent its tile sends, over sizes the test knows: files it
 * writes, apps' storage stats it sets, the heap samples it reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageAnalysisTest {

    /**
     * The treemap tile: the storage root is shown as one tile per folder (its total below) and per
     * file, empty ones left out; tapping a folder's tile shows that folder's own tiles, and Back
     * the root's again.
     */
    @Test
    public void treemapShowsFolderTotalsAndOpensAFolder() throws Exception {
        File root = StartApp.mountStorageWithAccess();
        write(new File(root, "Movies/film.bin"), 60_000);
        write(new File(root, "Movies/Clips/clip.bin"), 30_000);
        write(new File(root, "notes.txt"), 9_000);
        write(new File(root, "zero.txt"), 0);
        new File(root, "Empty").mkdirs();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VisualizationMapActivity.Companion.startWithPath(home, FileUtil.getStorageRoot());
        Intent intent = shadowOf(home).getNextStartedActivity();
        VisualizationMapActivity map = Robolectric.buildActivity(VisualizationMapActivity.class, intent).setup().get();
        TextView title = map.findViewById(R.id.title);
        waitFor("timed out", 20_000, () -> root.getAbsolutePath().equals(title.getText().toString()));
        // Movies holds 60 000 + 30 000 bytes; the empty file and folder get no tile.
        assertEquals(List.of("File notes.txt 8.8 KB", "Folder Movies 87.9 KB"), tiles(map));
        assertTilesApart(map);

        FolderWindowsTest.findText(map.findViewById(R.id.ll), "Folder Movies 87.9 KB").performClick();
        File movies = new File(root, "Movies");
        waitFor("timed out", 20_000, () -> movies.getAbsolutePath().equals(title.getText().toString()));
        assertEquals(List.of("File film.bin 58.6 KB", "Folder Clips 29.3 KB"), tiles(map));

        // Back climbs to the storage root again.
        map.onBackPressed();
        waitFor("timed out", 20_000, () -> root.getAbsolutePath().equals(title.getText().toString()));
        assertEquals(List.of("File notes.txt 8.8 KB", "Folder Movies 87.9 KB"), tiles(map));
    }

    /** A treemap view that already has its size lays out the items of a model set afterwards. */
    @Test
    public void mapViewLaysOutAModelSetAfterItsSize() {
        MapLayoutView view = new MapLayoutView(ApplicationProvider.getApplicationContext());
        view.layout(0, 0, 400, 300);
        BucketItem big = new BucketItem(300.0, "big.bin");
        view.setModel(new MapItem[]{big, new BucketItem(100.0, "small.bin")});
        // big takes three quarters of the 400x300 area.
        assertEquals(90_000.0, big.bounds.width * big.bounds.height, 1.0);
    }

    /** A treemap view paints its first cell in the palette's first colour, the same on every redraw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapViewKeepsItsPaletteColoursOnRedraw() {
        MapLayoutView view = new MapLayoutView(ApplicationProvider.getApplicationContext());
        view.layout(0, 0, 400, 300);
        view.setModel(new MapItem[]{new BucketItem(300.0, "big.bin"), new BucketItem(100.0, "small.bin")});
        Bitmap first = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(first));
        Bitmap again = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(again));
        assertTrue(first.sameAs(again));
        // Near its corner the cell's gradient has all but reached the cell's colour.
        int colour = view.getContext().getColor(R.color.mychart_0);
        int corner = first.getPixel(3, 3);
        assertEquals(Color.red(colour), Color.red(corner), 8);
        assertEquals(Color.green(colour), Color.green(corner), 8);
        assertEquals(Color.blue(colour), Color.blue(corner), 8);
    }

    /** A treemap layout keeps its tiles when measured again at the same size, as parents do. */
    @Test
    public void treemapLayoutKeepsItsTilesOnAnotherMeasurePass() {
        TMLayout layout = new TMLayout(ApplicationProvider.getApplicationContext());
        MapTree tree = new MapTree(new BucketItem(400.0, "All"));
        tree.addChild(new MapTree(new BucketItem(300.0, "big.bin")));
        tree.addChild(new MapTree(new BucketItem(100.0, "small.bin")));
        layout.setModel(tree);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        View tile = layout.getChildAt(0);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertSame(tile, layout.getChildAt(0));
    }

    /**
     * The app usage tile: the storage bar shows the volume's use; each installed app's code and
     * data bytes, as the storage stats service reports them, make its slice of the pie chart (whose
     * centre shows the sum) and its arcs in the sunburst.
     */
    @Test
    @Config(shadows = StartTest.StorageStatsShadow.class)
    public void appUsageChartsEachAppsShare() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File root = StartApp.mountStorageWithAccess();
        // 2 560 blocks of 4 KiB (10 MiB), 640 of them available.
        ShadowStatFs.registerStats(root, 2560, 700, 640);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        installApp("org.example.maps", "Maps", 2 * MB, 6 * MB, MB);
        installApp("org.example.notes", "Notes", MB, MB, 0);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.startAppUsage(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        PieChart chart = screen.findViewById(R.id.picChartAppUsage);
        waitFor("timed out", 20_000, () -> chart.getData() != null);
        // The storage bar: used (total less available) of total.
        assertEquals("7.5 MB  /  10.0 MB", ((TextView) screen.findViewById(R.id.tvStorageSize)).getText().toString());
        assertEquals(75, ((NumberProgressBar) screen.findViewById(R.id.npStorage)).getProgress());

        // Maps: 2 MB of code and 6 MB of data; Notes: 1 + 1 MB; this app reports no stats.
        assertEquals("10.0 MB", chart.getCenterText().toString());
        IPieDataSet set = chart.getData().getDataSet();
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            slices.add(set.getEntryForIndex(i).getLabel() + " " + set.getEntryForIndex(i).getValue());
        }
        assertEquals(List.of("Maps 80.0", "Notes 20.0"), slices);

        // The sunburst's rings: apps (Maps from 0 to 288 degrees, then Notes), their data folders,
        // then data less cache and the cache; a tap names what lies under it.
        SunburstView sunburst = screen.findViewById(R.id.sunburstAppUsage);
        TextView label = screen.findViewById(R.id.tvSunburstAppUsage);
        assertEquals(View.VISIBLE, sunburst.getVisibility());
        sunburst.draw(new Canvas(Bitmap.createBitmap(sunburst.getWidth(), sunburst.getHeight(), Bitmap.Config.ARGB_8888)));
        tapRing(sunburst, 1, 45);
        assertEquals("org.example.maps", label.getText().toString());
        // ... then, with the app's icon loaded, its name and size.
        waitFor("timed out", 20_000, () -> label.getText().toString().startsWith("[app]"));
        assertEquals("[app]Maps(org.example.maps)  8.0 MB  (8,388,608 bytes)", label.getText().toString());
        tapRing(sunburst, 1, 300);
        assertEquals("org.example.notes", label.getText().toString());
        tapRing(sunburst, 3, 45);
        assertEquals("/\ud83d\udcf1/org.example.maps/data/data other than cache  5.0 MB  (5,242,880 bytes)",
                label.getText().toString());
    }

    /**
     * The memory chart tile (and the RAM card): the heap is sampled every second, and refresh
     * charts the samples as the Java/Kotlin heap in use and the native heap allocated.
     */
    @Test
    public void memoryChartPlotsTheSamples() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.startMemory(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        LineChart chart = screen.findViewById(R.id.chartRuntime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        // Samples carry the wall clock's time, and the chart takes those stamped before now.
        Thread.sleep(20);
        screen.findViewById(R.id.refresh).performClick();

        LineData data = chart.getData();
        List<String> sets = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets()) {
            sets.add(set.getLabel() + " " + set.getEntryCount());
        }
        // Samples at 0.5, 1.5, 2.5 and 3.5 s.
        assertEquals(List.of("Java/Kotlin 4", "Native 4"), sets);
        float heapMb = Runtime.getRuntime().maxMemory() / 1048576f;
        for (int i = 0; i < 4; i++) {
            float used = data.getDataSets().get(0).getEntryForIndex(i).getY();
            assertTrue("Java heap in use " + used + " MB", used > 0 && used <= heapMb);
        }
    }

    /** Taps the middle of the sunburst's ring (of three) at the angle, clockwise from 3 o'clock. */
    private static void tapRing(View sunburst, int ring, double degrees) {
        float half = sunburst.getWidth() / 2f;
        double r = (half - 60) / 3 * (ring - 0.5) + 30;
        float x = half + (float) (r * Math.cos(Math.toRadians(degrees)));
        float y = sunburst.getHeight() / 2f + (float) (r * Math.sin(Math.toRadians(degrees)));
        sunburst.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static final long MB = 1024 * 1024;

    /** Installs a package whose storage stats report the given code, data and cache bytes. */
    private static void installApp(String packageName, String label, long code, long data, long cache) {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = code;
        stats.dataBytes = data;
        stats.cacheBytes = cache;
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(
                StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /** The texts of the treemap's tiles, in alphabetical order (the layout follows the listing's). */
    private static List<String> tiles(Activity map) {
        List<String> tiles = texts(map.findViewById(R.id.ll));
        Collections.sort(tiles);
        return tiles;
    }

    /** Lays the treemap out at its own size: no two of its tiles cover the same pixels. */
    private static void assertTilesApart(Activity map) {
        ViewGroup treemap = (ViewGroup) ((ViewGroup) map.findViewById(R.id.ll)).getChildAt(0);
        ViewGroup.LayoutParams size = treemap.getLayoutParams();
        treemap.measure(View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY));
        treemap.layout(0, 0, size.width, size.height);
        List<Rect> tiles = new ArrayList<>();
        for (int i = 0; i < treemap.getChildCount(); i++) {
            View tile = treemap.getChildAt(i);
            Rect r = new Rect(tile.getLeft(), tile.getTop(), tile.getRight(), tile.getBottom());
            for (Rect other : tiles) {
                assertFalse(r + " lies over " + other, Rect.intersects(r, other));
            }
            tiles.add(r);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }


    /** Makes the file (and its folders) holding size zero bytes. */
    public static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
