package com.tellevo.file.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.talbetor.common.FileUtil;

import com.tellevo.base.BaseActivity;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;

import app.ui.binding.FileWebviewBinding;

import fi.iki.elonen.NanoHTTPD;

import app.norvavan.PortUtil;

import app.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class SVGViewerActivity extends BaseActivity {

    public static final String TAG = "SVGViewerActivity";

    /**
     * Filesystem path from the intent's data URI, set in onCreate; the server HTML-escapes it into
     * the page title.
     */
    public String path;
    public FileWebviewBinding binding;
    /**
     * Whole text of the opened file; read by serve on every GET and by onPageFinished after each
     * page load.
     */
    public String content;
    /**
     * Picks between the WebView in this screen and a Custom Tab for the local URL; nothing in this
     * class changes it from true.
     */
    public boolean loadInWebView = true;

    /**
     * Created once per opened file in onCreate and stopped in onDestroy; stays null when the file
     * is missing.
     */
    public ViewerServer server;

    /**
     * Bound to the loopback address, so only clients on the device can reach it.
     */
    public class ViewerServer extends NanoHTTPD {

        public ViewerServer(final int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(final IHTTPSession session) {
            Method method = session.getMethod();
            // Any GET returns the same page whatever the requested URI; other methods fall through
            // to NanoHTTPD's default handling.
            if (Method.GET.equals(method)) {
                final StringBuffer sb = new StringBuffer();
                sb.append("<!DOCTYPE html>\n<html>\n");
                sb.append(
                    "<head><title>" + (path != null ? TextUtils.htmlEncode(path) : null) + "</title>"
                );
                sb.append("</head>");
                sb.append("<body><center>");

                // wrapper
                sb.append("<div id=\"heif-container\">\n\n");

                // Appended without escaping so the file's markup is rendered by the browser; a
                // null content would be concatenated as the text null.
                sb.append(content);

                sb.append("\n</div>\n\n");
                // end wrapper

                sb.append("</center></body>\n</html>");

                // NanoHTTPD's String overload answers with status OK and MIME type text/html, with
                // the length taken from the page.
                return newFixedLengthResponse(sb.toString());
            } else {
                return super.serve(session);
            }
        }

    }

    /**
     * Does nothing when context is null or path is empty; the path travels as a file URI in the
     * intent data, which onCreate reads back.
     */
    public static void start(final Context context, final String path) {
        if (context != null && !TextUtils.isEmpty(path)) {
            Intent intent = new Intent(context, SVGViewerActivity.class);
            intent.setData(Uri.fromFile(new File(path)));
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FileWebviewBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        // Inset handling and status bar styling apply only when the inherited sdkGuard flag is
        // set.
        if (sdkGuard) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, SVGViewerActivity::applyInsets);
            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
        }

        binding.toolbar.setTitle(R.string.markdown_viewer);
        setSupportActionBar(binding.toolbar);
        ActionBarDrawerToggle.Delegate drawerToggle = getDrawerToggleDelegate();
        if (drawerToggle != null) {
            binding.toolbar.setNavigationIcon(drawerToggle.getThemeUpIndicator());
        }

        binding.webview.setWebChromeClient(new WebChromeClient());
        final WebSettings webSettings = binding.webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        // JavaScript must stay on for the javascript: URL run in onPageFinished; zoom is
        // pinch-only because display controls are off.
        webSettings.setJavaScriptEnabled(true);

        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // After each finished load, and only in WebView mode with content read, runs a
                // script that sets the innerHTML of the element with id content to marked() of the
                // file text; JSONObject.quote turns the text into a quoted, escaped JavaScript
                // string literal.
                if (content != null) {
                    if (binding.webview != null && loadInWebView) {
                        binding.webview.loadUrl("javascript:document.getElementById('content').innerHTML = marked(" + JSONObject.quote(content) + ")");
                    }
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // FileUtil is tried first; the raw URI path is the fallback when it returns an
                // empty result.
                path = FileUtil.getPathFromUri(this, uri);
                if (TextUtils.isEmpty(path)) {
                    path = uri.getPath();
                }

                File file = !TextUtils.isEmpty(path) ? new File(path) : null;
                // With an empty path or a missing file nothing is read and no server starts,
                // leaving the WebView blank.
                if (file != null && file.exists()) {
                    setToolbarTitles(file.getName(), file.getAbsolutePath());

                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                        // Commons IO's single-argument toString decodes with the platform default
                        // charset.
                        content = IOUtils.toString(stream);
                        // 9091 is kept only if findFreePort throws.
                        int port = 9091;
                        try {
                            port = PortUtil.findFreePort();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Built after content is read so the first request already sees the file
                        // text; a failed start is only printed, and loading still goes ahead.
                        server = new ViewerServer(port);
                        try {
                            server.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String urlstring = "http://127.0.0.1:" + port;
                        Uri localUri = Uri.parse(urlstring);

                        if (loadInWebView) {
                            // The load is posted to run on the UI thread 500 ms later instead of
                            // being issued at once.
                            binding.webview.postDelayed(() -> loadUrl(urlstring), 500L);
                        } else {
                            openInBrowser(this, localUri);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IoUtil.closeQuietly(stream);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the server releases the port it bound in onCreate.
        if (server != null) {
            server.stop();
        }

        // The WebView is cleared and destroyed before the superclass teardown.
        if (binding.webview != null) {
            binding.webview.clearCache(true);
            binding.webview.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final @NonNull MenuItem item) {
        if (item != null) {
            // The toolbar's up arrow closes the viewer.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pads the view by the union of status bar and display cutout insets, for example a 63 px
     * status bar gives a 63 px top padding; returning CONSUMED stops them reaching child views.
     */
    public static WindowInsetsCompat applyInsets(final View rootView, final WindowInsetsCompat insets) {
        Insets in = insets.getInsets(WindowInsetsCompat.Type.statusBars()
                | WindowInsetsCompat.Type.displayCutout());
        rootView.setPadding(in.left, in.top, in.right, in.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public final void loadUrl(String url) {
        binding.webview.loadUrl(url);
    }

    public static void openInBrowser(final Context context,
                                     final Uri dataUri) {
        // A null context or URI makes this a no-op.
        if (context == null || dataUri == null) {
            return;
        }

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        // The Custom Tab toolbar takes the app's primary color.
        intentBuilder.setToolbarColor(ResourcesCompat.getColor(context.getResources(), R.color.primary, null));
        final CustomTabsIntent customTabsIntent = intentBuilder.build();
        customTabsIntent.launchUrl(context, dataUri);
    }

    public void setToolbarTitle(String title) {
        if (binding.toolbar != null) {
            binding.toolbar.setTitle(title);
        }
    }

    /**
     * onCreate passes the file name as title and its absolute path as subtitle.
     */
    public void setToolbarTitles(String title, String subtitle) {
        if (binding.toolbar != null) {
            binding.toolbar.setTitle(title);
            binding.toolbar.setSubtitle(subtitle);
        }
    }

}
