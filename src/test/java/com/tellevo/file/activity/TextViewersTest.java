package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The two text viewers the manifest opens for text files: TextViewer (text/*) reads the file's first page
 * into its text view, Syntaxhighlighter (text/x-java, …) builds a highlight page with the file's code and
 * hands it to its WebView (checked as loaded, with the shipped scripts it names, since a WebView draws
 * nothing here).
 */
@RunWith(RobolectricTestRunner.class)
public class TextViewersTest {

    private File root;

    @Before
    public void mountStorage() {
        root = WebViewersTest.mountedRoot();
    }

    @Test
    public void textViewerShowsTheFile() throws Exception {
        String text = "first line\nsecond line: ünïcödé\n";
        File f = write("readme.txt", text);
        TextViewer a = WebViewersTest.start(TextViewer.class, f);
        WebViewersTest.waitFor(a, () -> text.equals(a.textEditor.getText().toString()));
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("readme.txt", String.valueOf(toolbar.getTitle()));
        assertEquals(f.getAbsolutePath(), String.valueOf(toolbar.getSubtitle()));
        a.finish();
    }

    /** Once the page is shown, the viewer holds no open handle on the file. */
    @Test
    public void textViewerClosesTheFileAfterThePage() throws Exception {
        File f = write("page.txt", "one page\n");
        TextViewer a = WebViewersTest.start(TextViewer.class, f);
        WebViewersTest.waitFor(a, () -> "one page\n".equals(a.textEditor.getText().toString()));
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(f.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
        a.finish();
    }

    /** A content uri that no provider answers closes the progress and shows the error in place of the text. */
    @Test
    public void textViewerReportsAUriWithoutAFile() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://org.example.none/doc/1"));
        TextViewer a = Robolectric.buildActivity(TextViewer.class, view).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        WebViewersTest.waitFor(a, () -> !progress.isShowing());
        assertFalse(a.textEditor.getText().toString().isEmpty());
        a.finish();
    }

    /** A uri whose copy is still being read when the menu is built gets the encoding item once it is shown. */
    @Test
    public void textViewerOffersTheEncodingOfAUriReadAfterTheMenu() throws Exception {
        Uri doc = Uri.parse("content://org.example.docs/doc/7");
        CountDownLatch menuBuilt = new CountDownLatch(1);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(doc,
                new FilterInputStream(new ByteArrayInputStream("late text\n".getBytes(StandardCharsets.UTF_8))) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        try {
                            menuBuilt.await();
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                        return super.read(b, off, len);
                    }
                });
        TextViewer a = Robolectric.buildActivity(TextViewer.class, new Intent(Intent.ACTION_VIEW, doc)).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        WebViewersTest.waitFor(a, () -> toolbar.getMenu().size() > 0);
        menuBuilt.countDown();
        WebViewersTest.waitFor(a, () -> "late text\n".equals(a.textEditor.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(toolbar.getMenu().findItem(TextViewer.MENU_ENCODING));
        a.finish();
    }

    @Test
    public void syntaxhighlighterLoadsTheCodePage() throws Exception {
        File f = write("Main.java", "class Main {\r\n  boolean lt(int a) { return a < 1; }\r\n}");
        Syntaxhighlighter a = WebViewersTest.start(Syntaxhighlighter.class, f);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(a.webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/syntaxhighlighter_3.0.83/vfishv.html", load.baseUrl);
        assertEquals("text/html", load.mimeType);
        String page = load.data;
        assertTrue(page, page.contains("<title>" + f.getPath() + "</title>"));
        assertTrue(page, page.contains("scripts/shCore.js") && page.contains("scripts/shBrushJava.js"));
        // The code, its lines joined by "\n" and its '<' escaped, stands in the java brush's pre.
        assertTrue(page, page.contains("<pre class=\"brush: java;\">class Main {\n"
                + "  boolean lt(int a) { return a &lt; 1; }\n}\n</pre>"));
        // As the WebView is served them: the base page and every script and style the page names are
        // shipped beside it, the core with highlight.js and the java brush naming its language.
        String dir = "syntaxhighlighter_3.0.83/";
        assertTrue(asset(a, dir + "vfishv.html").contains("scripts/shCore.js"));
        Matcher named = Pattern.compile("(?:src|href)=\"([^\"]+)\"").matcher(page);
        int count = 0;
        for (; named.find(); count++) assertFalse(named.group(1), asset(a, dir + named.group(1)).isEmpty());
        assertEquals(5, count);
        assertTrue(asset(a, dir + "scripts/shCore.js").contains("hljs.highlight(pres[i].textContent"));
        assertTrue(asset(a, dir + "scripts/shBrushJava.js").contains("SyntaxHighlighter.brushes['java'] = 'java';"));
        a.finish();
    }

    /** A file type without a brush of its own gets every brush, and each script the page names is shipped. */
    @Test
    public void syntaxhighlighterWithoutItsOwnBrushLoadsShippedBrushes() throws Exception {
        File f = write("build.gradle", "apply plugin: 'java'\n");
        Syntaxhighlighter a = WebViewersTest.start(Syntaxhighlighter.class, f);
        String page = shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("scripts/shBrushJava.js"));
        Matcher named = Pattern.compile("src=\"([^\"]+)\"").matcher(page);
        while (named.find()) assertFalse(named.group(1), asset(a, "syntaxhighlighter_3.0.83/" + named.group(1)).isEmpty());
        a.finish();
    }

    private static String asset(Activity a, String path) throws IOException {
        try (InputStream in = a.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private File write(String name, String text) throws IOException {
        File f = new File(root, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }
}
