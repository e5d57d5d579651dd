/*
 * Opens a QR scan and routes the decoded text by its form. onCreate configures an IntentIntegrator
 * to start ZxingCaptureActivity, and onActivityResult either finishes when the scan gives no text
 * or passes the text to handleScanResult. Transfer links open TransferActivity with their host and
 * port, marked web links open in a Custom Tab, and app links that carry a session id start a
 * SessionConnector connection on a new thread. Text matching none of these is shown in a link
 * dialog posted on mainHandler.
 */
package com.tellevo.file.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.Whale;
import com.tellevo.uilib.activityswitcher.ActivitySwitcher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import androidx.browser.customtabs.CustomTabsIntent;
import app.ui2.LinkDialogFragment;
import drawer.DrawerConfig;
import app.net.SessionConnector;
import androidx.core.content.res.ResourcesCompat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ZxingActivity extends RequestActivity2 {

    /**
     * Created with the activity on the main thread, so posts from it run on the main looper.
     */
    public final Handler mainHandler = new Handler();
    public DrawerConfig scanCallback;
    /**
     * Scanning starts at once with no beep, free orientation, a saved barcode image and
     * ZxingCaptureActivity as the capture screen.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.transparent);
        IntentIntegrator zxing = new IntentIntegrator(this);
        zxing.setBeepEnabled(false);
        zxing.setOrientationLocked(false);
        zxing.setBarcodeImageEnabled(true);
        zxing.setCaptureActivity(ZxingCaptureActivity.class);
        zxing.initiateScan();
    }

    /**
     * Static so other screens can route scanned text too; null text or a null activity does
     * nothing.
     */
    public static void handleScanResult(final String contents, Handler mainHandler, final FragmentActivity activity) {
        if (contents != null && activity != null) {
            if (contents.startsWith("fv://")) {
                try {
                    Uri uri = Uri.parse(contents);
                    String ip = uri.getHost();
                    int port = uri.getPort();
                    TransferActivity.Companion.startWithHost(activity, activity.getString(R.string.chat_client), 3, ip, port);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only http or https links ending in "?fromapp=y" open in a Custom Tab tinted with
                // the primary colour; when parsing fails the text falls through to the checks
                // below.
                boolean httpurl = contents.startsWith("http://") || contents.startsWith("https://");
                if (contents.endsWith("?fromapp=y") && httpurl) {
                    Uri uri = null;

                    try {
                        uri = Uri.parse(contents);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (uri != null) {
                        int defaultColor = ResourcesCompat.getColor(activity.getResources(),R.color.primary,null);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(defaultColor);
                        builder.build().launchUrl(activity, uri);
                        return;
                    }
                }

                // 63 and 61 are the char codes of '?' and '='; the query is the text after the
                // first '?'.
                if (contents.startsWith("http://app.example/?o=1")) {
                    int firstQueryIndex = contents.indexOf(63);
                    String[] queryArray = null;
                    if (firstQueryIndex >= 0) {
                        String query = contents.substring(firstQueryIndex + 1);
                        // The query is split first and each key and value is decoded on its own,
                        // so an encoded "%26" or "%3D" inside a value stays part of it.
                        String querystr = query;

                        if (!TextUtils.isEmpty(querystr)) {
                            if (querystr.contains("&")) {
                                queryArray = querystr.split("&");
                            } else {
                                queryArray = new String[]{querystr};
                            }
                        }
                    }

                    // A pair is kept only with a non-empty key and value: in "sid=abc&pw=&t=5",
                    // "pw=" has '=' at index 2 with length - 1 also 2 and is dropped, so pw is
                    // null, while sid is "abc" and t is "5". A repeated key keeps its last value.
                    Map<String, String> queryMap = new HashMap();
                    if (queryArray != null) {
                        String[] pairs = queryArray;
                        int count = queryArray.length;

                        for(int i = 0; i < count; ++i) {
                            String queryx = pairs[i];
                            if (queryx != null && queryx.contains("=")) {
                                int index = queryx.indexOf(61);
                                if (index > 0 && index < queryx.length() - 1) {
                                    String key = decodeQueryPart(queryx.substring(0, index));
                                    String value = decodeQueryPart(queryx.substring(index + 1));
                                    queryMap.put(key, value);
                                }
                            }
                        }
                    }

                    String sid = queryMap.get("sid");
                    String pw = queryMap.get("pw");
                    String text = queryMap.get("t");
                    String ip = queryMap.get("ip");
                    // With a session id the connection is made on a new thread and the method
                    // returns; without one it falls through to the link dialog.
                    if (!TextUtils.isEmpty(sid)) {
                        (new Thread(() -> {
                            try {
                                Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SessionConnector.connect(activity.getApplicationContext(),2, sid, pw);
                        })).start();
                        return;
                    }

                    try {
                        URLDecoder.decode("http://app.example/?o=1", "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Any text not handled above, including app links without a session id, is shown
                // in a link dialog on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LinkDialogFragment.showLinkDialog(activity, activity.getString(R.string.qrcode_result), contents, false);
                    }
                });
            }
        }
    }

    /**
     * Decodes one query key or value as UTF-8, returning the raw text if the charset is not
     * supported.
     */
    private static String decodeQueryPart(String part) {
        try {
            return URLDecoder.decode(part, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return part;
        }
    }

    @Override
    public void handleFinishedRequest(final Request request, final Bundle resultData) {
    }

    @Override
    public void handleRequestError(final Request request, final Bundle resultData, final int responseCode) {
    }

    /**
     * A null result means the intent did not come from the scanner and is ignored here; null
     * contents (a cancelled scan) close this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();
            if (contents == null) {
                this.finish();
            } else {
                handleScanResult(contents,mainHandler,this);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home opens Whale and closes this screen, the switch item changes the page, and close just
     * finishes; the base result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null) {
            int iconId = item.getItemId();
            if (android.R.id.home == iconId) {
                Whale.startWhale(this);
                this.finish();
            } else if (R.id.action_switch_page == iconId) {
                ActivitySwitcher.Holder.INSTANCE.switchPage();
            } else if (R.id.action_close == iconId) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
