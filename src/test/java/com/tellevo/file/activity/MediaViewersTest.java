package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.tellevo.file.FoldervService;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.media.bucket.VideosFragment;
import com.tellevo.file.fragment.PhotoFragment;
import xyz.doikki.videoplayer.player.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The media screens opened from a file (a VIEW intent, as the folder page and other apps open them)
 * or from a launcher shortcut: the image viewer pages through the opened picture's folder, the SVG
 * viewer serves the drawing to its WebView, the PDF viewer pages through the document, the player
 * plays the clip, and the Albums and Videos shortcuts open the albums screen on their page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewersTest {

    private File root;

    @Before
    public void mountStorage() {
        root = WebViewersTest.mountedRoot();
    }

    /**
     * The viewer lists the folder's images newest first (not its other files), starts on the opened
     * one and shows its decoded picture.
     */
    @Test
    public void imageViewerPagesThroughTheFolder() throws Exception {
        File dir = new File(root, "Pictures");
        dir.mkdirs();
        png(new File(dir, "a.png"), 40, 30, Color.RED).setLastModified(3_000_000L);
        File opened = png(new File(dir, "b.png"), 64, 48, Color.BLUE);
        opened.setLastModified(2_000_000L);
        png(new File(dir, "c.png"), 20, 10, Color.GREEN).setLastModified(1_000_000L);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "notes.txt"))) {
            out.write("not an image".getBytes());
        }
        // The device starts the listing service the screen binds to.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FoldervService.class),
                Robolectric.buildService(FoldervService.class).create().get().onBind(null));
        ImageViewerActivity a = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(opened))).setup().get();
        ViewPager pager = a.findViewById(com.tellevo.file.R.id.pager);
        WebViewersTest.waitFor(a, () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        WebViewersTest.waitFor(a, () -> {
            ImageView img = shownImage(pager, opened.getAbsolutePath());
            return img != null && img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() == 64;
        });
        Drawable d = shownImage(pager, opened.getAbsolutePath()).getDrawable();
        assertEquals(48, d.getIntrinsicHeight());
    }

    /**
     * The viewer names the file in its toolbar, serves a page holding the drawing on 127.0.0.1 and
     * loads it in its WebView (which draws nothing on this host).
     */
    @Test
    public void svgViewerServesTheDrawing() throws Exception {
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\">"
                + "<rect width=\"20\" height=\"10\" fill=\"red\"/></svg>";
        File file = new File(root, "logo.svg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(svg.getBytes(StandardCharsets.UTF_8));
        }
        ActivityController<SVGViewerActivity> screen = Robolectric.buildActivity(SVGViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
        SVGViewerActivity a = screen.get();
        assertNotNull(a.server);
        String base = "http://127.0.0.1:" + a.server.getListeningPort();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(base, shadowOf(a.binding.webview).getLastLoadedUrl());
        String page = new String(get(base + "/"), StandardCharsets.UTF_8);
        assertTrue(page, page.contains(svg));
        assertEquals("logo.svg", String.valueOf(a.binding.toolbar.getTitle()));
        screen.destroy();
    }

    /**
     * The PDF viewer opens the document with its own page count and page proportions (a page of
     * 200x100 points and one of 100x200, each fitted to the view) and pages through it.
     */
    @Test
    public void pdfViewerPagesThroughTheDocument() throws Exception {
        File file = new File(root, "guide.pdf");
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage(new PDRectangle(200, 100)));
            pdf.addPage(new PDPage(new PDRectangle(100, 200)));
            pdf.save(file);
        }
        PdfViewerActivity a = WebViewersTest.start(PdfViewerActivity.class, file);
        PDFView view = a.binding.pdfView;
        WebViewersTest.waitFor(a, () -> view.getPageCount() == 2);
        assertEquals(2f, view.getPageSize(0).getWidth() / view.getPageSize(0).getHeight(), 0.01f);
        assertEquals(0.5f, view.getPageSize(1).getWidth() / view.getPageSize(1).getHeight(), 0.01f);
        view.jumpTo(1);
        assertEquals(1, view.getCurrentPage());
        a.finish();
    }

    /** The player plays the opened clip (its position moves on) and titles it with the file's path. */
    @Test
    public void playerPlaysTheVideo() throws Exception {
        File video = new File(root, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // The platform's player knows the clip: 10 s long, ready 100 ms after it is asked to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(video).toString()),
                new ShadowMediaPlayer.MediaInfo(10_000, 100));
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(VideoView.STATE_PLAYING, a.videoView.getCurrentPlayState());
        assertEquals(10_000, a.videoView.getDuration());
        assertTrue(a.videoView.getCurrentPosition() > 0);
        TextView title = a.findViewById(xyz.doikki.videocontroller.R.id.title);
        assertEquals(video.getAbsolutePath(), String.valueOf(title.getText()));
    }

    /** The launcher shortcuts open the albums screen on their page and leave no screen behind. */
    @Test
    public void shortcutsOpenTheirAlbumsPage() {
        Class<?>[][] cases = {{ShortcutAlbumsActivity.class, PhotoFragment.class},
                {ShortcutVideoActivity.class, VideosFragment.class}};
        for (Class<?>[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity shortcut = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            assertTrue(shortcut.isFinishing());
            Intent next = shadowOf(shortcut).getNextStartedActivity();
            assertNotNull(shortcut.getPackageManager().resolveActivity(next, 0));
            AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = albums.getSupportFragmentManager().findFragmentById(com.tellevo.file.R.id.fragmentLayout);
            assertTrue(c[0].getSimpleName() + " opened " + page, c[1].isInstance(page));
        }
    }

    /** The page's image view, tagged with its file's path. */
    private static ImageView shownImage(View v, String tag) {
        if (v instanceof ImageView && tag.equals(v.getTag())) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = shownImage(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File png(File f, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        } finally {
            c.disconnect();
        }
    }
}
