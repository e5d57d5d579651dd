/*
 * Displays the file named by the intent data Uri as syntax-highlighted HTML in a full-screen
 * WebView. The character set is detected first, then the text is read line by line. A highlighter
 * brush is chosen from the file extension, and the page is built by SyntaxHighlighterUtils and
 * loaded against an asset base URL. Load progress drives the window progress bar, the page title
 * becomes the activity title, and WebView state is saved and restored across recreation.
 */
package com.tellevo.file.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.copy.FileUtil2;

import cn.talbetor.common.CharsetDetector;
import cn.talbetor.common.SyntaxHighlighterUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Syntaxhighlighter extends FragmentActivity {
	
	public static final String TAG = "Syntaxhighlighter";
	/**
	 * Evaluates to 8 × 1012 = 8096.
	 */
	public static final int BUFFER_SIZE = 8 * 1012;

	public File file;
	public WebView webView;
	/**
	 * Kept when detection returns nothing or throws.
	 */
	public String charset = "UTF-8";
	public WebSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the CookieSyncManager.getInstance calls in onResume, onStop and the
		// chrome client, which throw if no instance exists.
		CookieSyncManager.createInstance(this);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		webView = new WebView(this);
		setContentView(webView);
		webView.setWebChromeClient(new ProgressChromeClient());
		settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// A restored WebView returns early, so file and charset are not set again.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
			return;
		}
		Uri uri = getIntent().getData();
		if (uri != null) {
			// The Uri's path component is used directly as a filesystem path.
			String path = uri.getPath();
			int fl  = path.getBytes().length;
			file = new File(path);
			try (FileInputStream fis = new FileInputStream(file)) {
				String[] charsets = CharsetDetector.detectCharset(fis, null);
				// The first detected charset wins; for example, ["GBK","UTF-8"] selects GBK.
				if(charsets.length>0) {
					charset = charsets[0];
				}
				for(String c : charsets) {
					Log.v(TAG, c);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			StringBuffer sb = new StringBuffer();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
				String line;
				while((line=in.readLine())!=null) {
					// Each line gets "\n", so \r\n endings become \n. A read error keeps whatever
					// text was already read.
					sb.append(line).append("\n");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			{
				String extension = FileUtil2.getFileExtension(file);
				// Lowercased first, so "Main.JAVA" selects "java" and "page.HTML" selects "xml".
				// An empty extension or "txt" selects "plain".
				extension = extension.toLowerCase();
				String brush ;
				if(extension==null || extension.length()<1 || extension.equals("txt") ) {
					brush = "plain";
				} else if(extension.equals("htm") || extension.equals("html") || extension.equals("xhtml") || extension.equals("xslt")) {
					brush = "xml";
				} else {
					if(extension.equals("c#")) {
						extension = "csharp";
					} else if(extension.equals("c") || extension.equals("h")) {
						// C headers and sources share the cpp brush.
						extension = "cpp";
					}
					brush = extension;
				}
				String html = SyntaxHighlighterUtils.buildExtendedHighlightPage(file.getPath(), brush, sb.toString());
				// The asset base URL lets relative script and style references in the page resolve
				// there. The declared encoding is utf-8 because the text is already decoded into a
				// Java string.
				webView.loadDataWithBaseURL("file:///android_asset/syntaxhighlighter_3.0.83/vfishv.html", html, "text/html", "utf-8", null);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is hidden before destroy; nothing can use it afterwards.
		settings.setBuiltInZoomControls(true);
		webView.setVisibility(View.GONE);  
		webView.destroy();  
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving WebView state lets onCreate restore the page instead of re-reading the file.
		webView.saveState(outState);
	}
	
	@Override
    public void onStop() {
        super.onStop();
        CookieSyncManager.getInstance().stopSync();
        webView.stopLoading();
    }
	
	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView progress runs from 0 to 100, while the window bar spans 0 to 10000, hence
			// ×100. At 100 the bar completes and cookies are synced.
			Syntaxhighlighter.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
			if (newProgress == 100) {
				CookieSyncManager.getInstance().sync();
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Takes the page's title as the activity title.
			Syntaxhighlighter.this.setTitle(title);
		}
	}
	
}
