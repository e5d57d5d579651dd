package com.tellevo.file.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.tellevo.file.R;
import com.tellevo.file.SettingActivity;
import com.tellevo.file.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The two viewers that show a shipped web page (a WebView draws nothing on this host): each unzips its
 * page from the assets, serves it on 127.0.0.1 and the local server answers "/" with that page (and,
 * for HEIF, the opened file at the session key); and the in-app web page's back arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewersTest {

    private File root;

    @Before
    public void mountStorage() {
        root = mountedRoot();
    }

    /** External storage mounted, as the viewers' files need it; returns its root. */
    public static File mountedRoot() {
        StartApp.useOwnStorageRoot();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    @Test
    public void markdownPageIsServed() throws Exception {
        File md = write("notes.md", "# Notes\n\nSome *text*.\n".getBytes(StandardCharsets.UTF_8));
        MarkdownViewerActivity a = start(MarkdownViewerActivity.class, md);
        waitFor(a, () -> new File(a.cacheDirPath, "markdown/index.html").isFile() && a.localServer != null);
        String base = "http://127.0.0.1:" + a.localServer.getListeningPort();
        String page = new String(get(base + "/"), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("id=\"content\"") && page.contains("marked.js"));
        assertTrue(new String(get(base + "/marked.js"), StandardCharsets.UTF_8).contains("marked"));
        a.finish();
    }

    @Test
    public void heifPageAndFileAreServed() throws Exception {
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'h', 'e', 'i', 'c', 1, 2, 3, 4};
        File heic = write("photo.heic", bytes);
        HEIFViewerActivity a = start(HEIFViewerActivity.class, heic);
        waitFor(a, () -> new File(a.cacheDirPath, "heif/index.html").isFile() && a.server != null);
        String base = "http://127.0.0.1:" + a.server.getListeningPort();
        String page = new String(get(base + "/"), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("function loadHeif") && page.contains("libheif.js"));
        assertNotNull(a.sessionKey);
        assertArrayEquals(bytes, get(base + "/?k=" + a.sessionKey));
        a.finish();
    }

    /**
     * The in-app web page (the settings' privacy row): its back arrow goes back through the pages
     * visited, and at the first one closes the screen.
     */
    @Test
    public void webPageBackArrowGoesBackThenCloses() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.binding.privacyPolicy.performClick();
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webkit_webview);
        // The page the screen opened, then one its link led to (the host's WebView keeps no history of its own).
        String first = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8/next.html");

        page.findViewById(R.id.back_iv).performClick();
        assertEquals(first, web.getOriginalUrl());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.back_iv).performClick();
        assertTrue(page.isFinishing());
    }

    private File write(String name, byte[] data) throws IOException {
        File f = new File(root, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Opens the viewer with the intent a file manager sends for the file. */
    static <T extends Activity> T start(Class<T> type, File file) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        return Robolectric.buildActivity(type, view).setup().get();
    }

    /** Runs the main looper until the condition holds (unzip runs on its own thread), for at most 10 s. */
    public static void waitFor(Activity a, BooleanSupplier done) throws InterruptedException {
        waitFor("timed out in " + a.getClass().getSimpleName(), 10_000, done);
    }

    /** Runs the main looper until the condition holds, for at most the given time; else fails with the message. */
    public static void waitFor(String failure, long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue(failure, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            c.disconnect();
        }
    }
}
