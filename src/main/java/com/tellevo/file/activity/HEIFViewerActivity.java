/*
 * Shows a HEIF file by serving it from a local FileShareServer, alongside a page unpacked from the
 * bundled "heif.zip" asset, and rendering it in a JavaScript-enabled WebView. onCreate starts
 * unpacking the asset on one thread, registers the file under a random session key and starts the
 * server. A second thread waits for the unpacking, then loads the server URL on the UI thread.
 * Once the page finishes loading, its loadHeif function is called with the keyed path. The page
 * can send back a data URL through the "heif" bridge, which is saved as a PNG and opened in
 * ImageViewerActivity.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import androidx.browser.customtabs.CustomTabsIntent;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.vFISHv;

import app.ui.binding.FileWebviewBinding;

import androidx.core.graphics.Insets;

import app.norvavan.FileShareServer;
import app.norvavan.PortUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class HEIFViewerActivity extends RequestActivity2 {
    public static final String TAG = "HEIFViewerActivity";

    public FileWebviewBinding binding;

    public String filePath, cacheDirPath;
    /**
     * Random key the server maps to filePath; the page must request "/?k=" plus this key to get
     * the file.
     */
    public String sessionKey;
    /**
     * Created only when the intent names an existing file, so it may stay null until onDestroy.
     */
    public FileShareServer server;

    /**
     * Pads the app bar by the insets of the types in mask 129 and returns CONSUMED, so those
     * insets are not passed on to its children.
     */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets appBarPadding = insets.getInsets(129);
        v.setPadding(appBarPadding.left, appBarPadding.top, appBarPadding.right, appBarPadding.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FileWebviewBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);

        if (edgeToEdge) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, HEIFViewerActivity::applyWindowInsets);
            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
        }

        binding.toolbar.setTitle(R.string.app_name);
        setSupportActionBar(binding.toolbar);
        ActionBarDrawerToggle.Delegate drawerToggle = getDrawerToggleDelegate();
        if (drawerToggle != null) {
            binding.toolbar.setNavigationIcon(drawerToggle.getThemeUpIndicator());
        }

        binding.webview.setWebChromeClient(new WebChromeClient());
        WebSettings mSettings = binding.webview.getSettings();
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mSettings.setUseWideViewPort(false);
        mSettings.setLoadWithOverviewMode(false);
        mSettings.setSavePassword(false);
        mSettings.setSaveFormData(false);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setSupportZoom(true);
        // JavaScript is required both for the loadHeif call made in onPageFinished and for the
        // page to reach HeifJsBridge.
        mSettings.setJavaScriptEnabled(true);

        // Page script reaches the bridge as the global "heif" and can call heif.setData(dataUrl).
        binding.webview.addJavascriptInterface(new HeifJsBridge(this), JS_BRIDGE_NAME);

        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page is loaded only after a server was started for an existing file, so
                // sessionKey is set whenever this call runs; the relative "/?k=..." resolves
                // against the server origin.
                if (filePath != null) {
                    WebView v = binding.webview;
                    if (v != null) {
                        v.loadUrl("javascript:loadHeif('/?k=" + sessionKey + "')");
                    }
                }
                super.onPageFinished(view, url);
            }

        });

        File cacheDir = vFISHv.getInstance().getMyCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // destFile sits directly in cacheDir, so cacheDirPath is the cache directory itself, and
        // that is the root handed to the server.
        File destFile = new File(cacheDir, "heif.zip");
        cacheDirPath = destFile.getParentFile().getAbsolutePath();
        // Unpacking runs off the UI thread; the loader thread below joins it, so the page is not
        // requested before its files exist.
        Thread extractThread = new Thread(() -> extractArchive(destFile));
        extractThread.start();

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                filePath = FileUtil.getPathFromUri(HEIFViewerActivity.this, uri);
                // If the helper returns nothing, the URI's own path is used; for a file: URI such
                // as one built by startViewer, that is the file path.
                if (TextUtils.isEmpty(filePath)) {
                    filePath = uri.getPath();
                }

                File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
                if (file != null && file.exists()) {

                    setToolbarTitles(file.getName(), file.getAbsolutePath());

                    try {
                        // Holds a single entry, key to path, so this server serves only this one
                        // file.
                        HashMap<String, String> files = new HashMap<>(1);
                        sessionKey = UUID.randomUUID().toString();
                        files.put(sessionKey, filePath);

                        int port;
                        try {
                            // If no free port can be found, the fixed port 8082 is used instead.
                            port = PortUtil.findFreePort();
                        } catch (IOException e) {
                            e.printStackTrace();
                            port = 8082;
                        }
                        server = new FileShareServer(port, cacheDirPath, "heif", files);
                        server.start();
                        String address = StringUtils2.getLocalIpAddress(HEIFViewerActivity.this);
                        String url = "http://" + (address == null ? "127.0.0.1" : address) + ":" + port;
                        Uri.parse(url);
                        new Thread(() -> {
                            try {
                                // An interrupt is ignored, so the page is still loaded even if
                                // unpacking may not have finished.
                                extractThread.join();
                            } catch (InterruptedException ignored) {
                            }
                            // loadUrl is posted to the WebView's thread because WebView calls must
                            // run on the UI thread.
                            binding.webview.post(() -> loadPage(url));
                        }).start();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(HEIFViewerActivity.this, "Unable to open the file viewer", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HEIFViewerActivity.this, "Unable to open the file viewer", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the server releases its port; it is null when no file was opened.
        if (server != null) {
            server.stop();
        }
        if (binding.webview != null) {
            binding.webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null) {
            switch (menuItem.getItemId()) {
                // The toolbar's up arrow closes the viewer, and the result still comes from the
                // superclass.
                case android.R.id.home:
                    finish();
                    break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final String JS_BRIDGE_NAME = "heif";

    @Override
    public void handleRequestError(Request request, Bundle requestData, int failState) {
    }

    @Override
    public void handleFinishedRequest(Request request, Bundle requestData) {
    }

    /**
     * Holds the activity so it can pick a cache directory and start ImageViewerActivity from
     * script callbacks.
     */
    public static class HeifJsBridge {

        public Activity activity;

        public HeifJsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void setData(String dataUrl) {
            Log.e(TAG, "get:" + dataUrl);
            // Decoding and writing run on the io scheduler and the viewer opens on the main
            // thread. A null bitmap from decodeDataUrl makes RxJava's map throw, so bad input ends
            // in logError.
            Observable.just(dataUrl)
                    .map(HEIFViewerActivity::decodeDataUrl)
                    .map(this::writeBitmapToTemp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::openImageFile, HeifJsBridge::logError);
        }

        public final String writeBitmapToTemp(Bitmap bitmap) throws Exception {
            vFISHv.getInstance().getMyCacheDir();
            // Uses the external cache when external storage is available, else the internal cache.
            File cacheDir = StringUtils2.isExternalStorageAvailable() ? activity.getExternalCacheDir() : activity.getCacheDir();
            // The file name carries the current time in milliseconds, so saves made in different
            // milliseconds get separate files.
            String tempPngPath = new File(cacheDir, "tmp_" + System.currentTimeMillis() + ".png").getAbsolutePath();
            // Written as PNG at quality 100, so the saved image matches the decoded bitmap.
            BitmapSaver.saveBitmap(bitmap, tempPngPath, Bitmap.CompressFormat.PNG, 100);
            return tempPngPath;
        }

        public final void openImageFile(String path) throws Exception {
            activity.startActivity(new Intent(activity, ImageViewerActivity.class).putExtra(ImageViewerActivity.EXTRA_PATH, path));
        }

        private static void logError(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static Bitmap decodeDataUrl(String dataUrl) {
        try {
            // Takes the text after the first comma, as in "data:image/png;base64,AAAA" giving
            // "AAAA". A missing comma, bad Base64 or undecodable bytes make it return null.
            byte[] imageBytes = Base64.decode(dataUrl.split(",")[1], Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void launchCustomTab(Context context, Uri uri) {
        if (context == null || uri == null) return;
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The Custom Tab toolbar takes the app's primary color; null context or uri returns before
        // anything is built.
        builder.setToolbarColor(ResourcesCompat.getColor(context.getResources(), R.color.primary, null));
        builder.build().launchUrl(context, uri);
    }

    public static void startViewer(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) return;
        Intent intent = new Intent(context, HEIFViewerActivity.class);
        // Passes the file as a file: URI, which onCreate resolves back to a path.
        intent.setData(Uri.fromFile(new File(filePath)));
        context.startActivity(intent);

    }

    public final void extractArchive(File destFile) {
        // Runs on the extraction thread started in onCreate, handing the asset name and destFile
        // to MarkdownViewerActivity.unzipAsset.
        MarkdownViewerActivity.unzipAsset(this, "heif.zip", destFile);
    }

    public final void loadPage(String url) {
        // Called only through the post in onCreate, so it runs on the UI thread.
        binding.webview.loadUrl(url);
    }

    public void setToolbarTitle(String title) {
        if (binding.toolbar != null) {
            binding.toolbar.setTitle(title);
        }
    }

    /**
     * Title shows the file name and subtitle its full path; the toolbar null check guards against
     * a missing view.
     */
    public void setToolbarTitles(String title, String subTitle) {
        if (binding.toolbar != null) {
            binding.toolbar.setTitle(title);
            binding.toolbar.setSubtitle(subTitle);
        }
    }

}
