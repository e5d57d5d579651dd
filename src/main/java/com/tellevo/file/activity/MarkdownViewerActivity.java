/*
 * Shows a markdown file inside a WebView. onCreate starts a thread that copies a bundled zip asset
 * into the cache directory and unpacks it there. It then reads the file named by the intent's URI
 * on an RxJava io thread, which first waits for that unpacking thread. The escaped text goes to
 * startLocalServer on the main thread; that method serves the unpacked files on a local HTTP port
 * and loads the page. When the page finishes loading, the WebViewClient hands the stored
 * markdownText to the page's marked function and puts the result into the element with id content.
 * onDestroy disposes the read, stops the server and destroys the WebView.
 */
package com.tellevo.file.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talbetor.common.FileUtil;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;

import app.ui.binding.FileWebviewBinding;

import app.io.IoUtil;

import app.norvavan.FileShareServer;
import app.norvavan.PortUtil;

import androidx.annotation.NonNull;

import androidx.browser.customtabs.CustomTabsIntent;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

public class MarkdownViewerActivity extends RequestActivity2 {
	public static final String markdownDir = "markdown";
	public FileWebviewBinding binding;

	public FileShareServer localServer;
	public static final String TAG = "MarkdownActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		binding = FileWebviewBinding.inflate(inflater, null, false);
		setContentView(binding.getRoot());

		if (sdkGuard) {
			// pad the app bar by the window insets
			ViewCompat.setOnApplyWindowInsetsListener(binding.appBar,
					(View v, WindowInsetsCompat insets) -> {
						Insets inset = insets.getInsets(129);
						v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
						return WindowInsetsCompat.CONSUMED;
					});


			StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
		}


		binding.toolbar.setTitle(R.string.markdown_viewer);
		setSupportActionBar(binding.toolbar);

		// The theme's up indicator becomes the toolbar navigation icon only when the activity
		// supplies a drawer toggle delegate; onOptionsItemSelected handles the tap.
		androidx.appcompat.app.ActionBarDrawerToggle.Delegate indicator =
				getDrawerToggleDelegate();
		if (indicator != null) {
			Drawable themeIndicator = indicator.getThemeUpIndicator();
			binding.toolbar.setNavigationIcon(themeIndicator);
		}



		binding.webview.setWebChromeClient(new WebChromeClient());
		WebSettings webViewSettings = binding.webview.getSettings();

		webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webViewSettings.setUseWideViewPort(false);
		webViewSettings.setLoadWithOverviewMode(true);
		webViewSettings.setSavePassword(false);
		webViewSettings.setSaveFormData(false);
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setDisplayZoomControls(false);
		webViewSettings.setSupportZoom(true);


		webViewSettings.setJavaScriptEnabled(true);
		binding.webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (getMarkdownText(MarkdownViewerActivity.this) != null) {
					if (binding.webview != null) {
						binding.webview.loadUrl("javascript:document.getElementById('content').innerHTML = marked('" + markdownText + "')");
						Log.d(TAG, "onPageFinished: loadUrl");
					}
				}
				super.onPageFinished(view, url);
			}
		});

		vFISHv app = vFISHv.getInstance();
		File cacheDir = app.getMyCacheDir();
		// The zip is copied into the activity's own cache directory and unpacked there. Its parent
		// path becomes cacheDirPath, which startLocalServer passes to the server.
		cacheDir = getCacheDir();
		if (!cacheDir.exists()) cacheDir.mkdirs();
		File markdownZip = new File(cacheDir, "markdown.zip");

		this.cacheDirPath = markdownZip.getParentFile().getAbsolutePath();

		// Unpacking runs on its own thread so onCreate does not block. The read step joins this
		// thread so the server never starts before the files exist.
		Thread extractThread = new Thread(() -> extractResources(markdownZip));
		extractThread.start();

		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				// If the URI cannot be resolved to a path, the raw URI path is tried. If neither
				// names an existing file, nothing is loaded and the toolbar keeps its default
				// title.
				filePath = FileUtil.getPathFromUri(this, uri);
				if (TextUtils.isEmpty(filePath)) {
					filePath = uri.getPath();
				}
				File srcFile = null;
				if(!TextUtils.isEmpty(filePath)) srcFile = new File(filePath);
				if (srcFile != null && srcFile.exists()) {
					updateToolbarTitles(srcFile.getName(), srcFile.getAbsolutePath());
					// readMarkdownFile returns null on a read error, and RxJava rejects a null
					// from map. That failure then reaches logError instead of startLocalServer.
					readDisposable = Observable.just(srcFile)
							.map(f -> {
								try {
									// An interrupt is ignored and the read goes ahead, possibly
									// before unpacking has finished.
									extractThread.join();
								} catch (InterruptedException ignored) {
								}
								return readMarkdownFile(f);
							}).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
							.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(this::startLocalServer,
							MarkdownViewerActivity::logError);
				}
			}
		}


	}

	/**
	 * cacheDirPath is the directory the server is given; markdownText is the escaped file text
	 * read by the page callback; filePath is the resolved source path.
	 */
	public String cacheDirPath;
	public String markdownText;
	public String filePath;
	private Disposable readDisposable;

	public void updateToolbarTitle(String title) {
		if (binding.toolbar != null) {
			binding.toolbar.setTitle(title);
		}
	}

	public void updateToolbarTitles(String title, String subtitle) {
		if (binding.toolbar != null) {
			binding.toolbar.setTitle(title);
			binding.toolbar.setSubtitle(subtitle);
		}
	}


	@Override
	public void onDestroy() {
		// Disposing first stops a pending read from calling startLocalServer after the server and
		// WebView are released below.
		if (readDisposable != null) {
			readDisposable.dispose();
		}
		if (localServer != null) {
			localServer.stop();
		}
		if (binding.webview != null) binding.webview.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// The toolbar's up button closes the activity; the item is still passed to the superclass.
		if (item != null && item.getItemId() == android.R.id.home) {
			finish();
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

	public static String getMarkdownText(MarkdownViewerActivity markdownViewerActivity) {
		return markdownViewerActivity.markdownText;
	}


	/**
	 * Opens the URI in a Custom Tab with the primary colour as its toolbar, not in this activity.
	 * It does nothing if the context or URI is null.
	 */
	public static void launch(Context context, Uri uri) {
		if (context == null || uri == null) return;
		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		int bgColor = androidx.core.content.res.ResourcesCompat.getColor(context.getResources(),
				R.color.primary, null);

		builder.setToolbarColor(bgColor);
		builder.build().launchUrl(context, uri);
	}

	public final void loadPage(String url) {

		Log.i(TAG, "load by webview");
		binding.webview.loadUrl(url);



	}

	@Override
	public void handleRequestError(Request request, Bundle bundle, int i) {

	}

	@Override
	public void handleFinishedRequest(Request request, Bundle bundle) {

	}

	/**
	 * Runs on the main thread as the read's success consumer. If findFreePort throws, port 9090 is
	 * used. A failed server start is only logged, and the page is still requested 200 ms later
	 * through the WebView's post queue.
	 */
	public final void startLocalServer(String text) throws Exception {
		markdownText = text;

		int port;
		try {
			port = PortUtil.findFreePort();
		} catch (Exception e) {
			e.printStackTrace();
			port = 9090;
		}
		try {
			localServer = new FileShareServer(port, cacheDirPath, markdownDir);
			try {
				localServer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String pageUrl = "http://127.0.0.1:" + port;
			Uri.parse(pageUrl);
			binding.webview.postDelayed(() -> loadPage(pageUrl), 200L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void extractResources(File cacheMarkdownFile) {
		Log.i(TAG, "unzip resources");
		unzipAsset(this, cacheMarkdownFile.getName(), cacheMarkdownFile);
	}


	/**
	 * Reads the whole file with IOUtils.toString using the platform default charset. It returns
	 * the escaped text, or null if opening or reading throws.
	 */
	public static String readMarkdownFile(File mdFile) {
		FileInputStream in = null;
		String markdown = null;
		try {
			in = new FileInputStream(mdFile);
			markdown = IOUtils.toString(in);
			if (markdown != null) {
				// escape for embedding in a JavaScript string literal
				markdown = escapeJavaScriptString(markdown);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(in);
		}
		return markdown;
	}

	private static String escapeJavaScriptString(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the asset whose name matches the target file onto that file, then unpacks every entry
	 * into the file's parent directory. An invalid zip is only logged and extraction is still
	 * attempted; all errors are printed, and the handle is closed in the finally block.
	 */
	public static void unzipAsset(Context context, String assetFileName, File outputZipFile) {
		final String filePath = outputZipFile.getAbsolutePath();
		FileUtil.copyAssetToFile(context, assetFileName, filePath);

		net.lingala.zip4j.ZipFile helper = null;
		try {
			helper = new net.lingala.zip4j.ZipFile(filePath);
			if (!helper.isValidZipFile()) {
				Log.e(TAG, filePath + "is NOT Valid Zip");
			}
			final String destPath = outputZipFile.getParentFile().getAbsolutePath();
			helper.extractAll(destPath);
		} catch (net.lingala.zip4j.exception.ZipException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (helper != null) {
				try {
					helper.close();
				} catch (Throwable ignored) {
					ignored.printStackTrace();
				}
			}
		}

	}


	/**
	 * Error consumer for the read pipeline; it prints the stack trace and nothing else.
	 */
	public static void logError(Throwable e) {
		e.printStackTrace();
	}
}
