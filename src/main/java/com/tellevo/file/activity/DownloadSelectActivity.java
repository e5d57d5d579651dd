/*
 * Shows a confirmation dialog for downloading a URL and queues the download when the user accepts.
 * The URL comes from the launching intent's data, or is typed into a field that is shown only when
 * the intent carries none. Each accepted URL triggers a background lookup whose text result is
 * shown in the dialog. The target folder starts as a "Download" subfolder of the storage root and
 * can be changed through a folder chooser. The OK button reads the shared url and downloadPath
 * fields, and any way of closing the dialog ends the activity.
 */
package com.tellevo.file.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.talbetor.common.FileUtil;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.fragment.FolderChooserDialogFragment;
import com.tellevo.file.FileRequests;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

import okhttp3.OkHttpClient;
import okhttp3.Response;


import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import app.bridge.DownloadSelectMapper;
import app.bridge.DownloadSelectErrorHandler;


import app.copy.FileUtil2;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.NonNull;

public class DownloadSelectActivity extends RequestActivity2 {

    public static final String      TAG     = "DownloadSelectActivity";
    public static final boolean DEBUG = false;

    /**
     * Set from the intent data in onCreate and replaced by every non-empty edit of the URL field.
     * The OK listener reads it when it builds the download request.
     */
    public String url;
    /**
     * Holds the storage root, or its "Download" subfolder when the root is non-empty. It is
     * replaced whenever a folder is picked in the chooser, so the OK button always uses the latest
     * choice.
     */
    public String downloadPath;

    // Requests the url and builds "file name  ,  size" from the response headers.
    public static String getFileInfo(String url) {
        String fileName = null;
        // Sends a HEAD request, so only headers are fetched and no body is downloaded.
        // Try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(
                    new okhttp3.Request.Builder().url(url).head().build()).execute()) {
            String contentDisposition = response.header("Content-Disposition", null);
            if (!TextUtils.isEmpty(contentDisposition)) {
                // A file name is guessed only when Content-Disposition is present; otherwise
                // fileName stays null and the result carries no name prefix.
                fileName = android.webkit.URLUtil.guessFileName(url, contentDisposition, null);
            }
            String contentLength = response.header("Content-Length", null);
            // Stays 0 when Content-Length is absent or not a number, so a missing or malformed
            // header is formatted as a zero size.
            long length = 0L;
            if (contentLength != null) {
                try {
                    length = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String size = FileUtil.formatFileSize(length);
            // For example, a name "a.zip" with a formatted size "1 MB" yields "a.zip  ,  1 MB";
            // with no name, only "1 MB" is returned.
            String prefix = !TextUtils.isEmpty(fileName) ? fileName + "  ,  " : "";
            return prefix + size;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the result is null, or the guessed name without a
        // size if the failure came after the guess.
        return fileName;
    }

    public static void printError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty root is narrowed to its "Download" subfolder, which is created if it does
        // not exist yet; an empty root is kept as it is.
        this.downloadPath = FileUtil.getStorageRoot();
        if (!TextUtils.isEmpty(downloadPath)) {
            File downloadPathFile = new File(downloadPath, "Download");
            if (!downloadPathFile.exists()) {
                downloadPathFile.mkdirs();
            }
            this.downloadPath = downloadPathFile.getAbsolutePath();
        }

        FileDownloader.setupOnApplicationOnCreate((android.app.Application) getApplicationContext());
        FileDownloader.setGlobalPost2UIInterval(300);

        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The intent's data URI in string form becomes the initial URL.
                this.url = data.toString();
            }
        }

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_confirm, null);
        TextView urlView = dialogView.findViewById(R.id.download_url);
        EditText urlEt = dialogView.findViewById(R.id.urlEt);
        TextView fileInfoView = dialogView.findViewById(R.id.fileInfo);
        urlEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty change starts a new info lookup, so typing fires one lookup per
                // keystroke. Clearing the field leaves the previous url in place.
                if (!TextUtils.isEmpty(s)) {
                    url = s.toString();
                    loadFileInfo(url, fileInfoView);
                }
            }
        });
        // With no URL from the intent, the input field is revealed; otherwise the info lookup
        // starts at once for the intent URL.
        if (TextUtils.isEmpty(url)) {
            urlEt.setVisibility(View.VISIBLE);
        }else {
            loadFileInfo(url, fileInfoView);
        }

        EditText downloadPathEt = dialogView.findViewById(R.id.download_path);
        downloadPathEt.setText(downloadPath);
        downloadPathEt.setOnClickListener(view -> chooseDownloadPath(downloadPathEt, view));

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Falls back to the typed text only when no URL has been set by the intent or the
                // text watcher.
                if (TextUtils.isEmpty(url)) {
                    url = urlEt.getText().toString();
                }
                // Only URLs beginning with "http", which includes "https", are queued. Any other
                // value queues nothing, and the dialog's dismissal then ends the activity.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    executeRequest(FileRequests.newDownloadRequest(
                            url, downloadPath));
                    finish();
                }
            }
        };

        // Built once from the intent URL; later edits in the URL field do not update this label.
        urlView.setText(url != null ? "download " + url + " ?" : "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RoundShapeTheme);
        builder.setTitle(R.string.nav_download);
        builder.setView(dialogView);

        DialogInterface.OnDismissListener dismissListener = this::onDialogDismissed;
        // An AlertDialog button dismisses the dialog by default, so this listener ends the
        // activity after OK as well as after cancel or back.
        builder.setOnDismissListener(dismissListener);

        builder.setPositiveButton(R.string.alert_dialog_ok, okListener);
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.show();
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    public final void loadFileInfo(String finalUrl, final TextView fileInfoView) {
        // An empty URL or a missing view makes this a no-op, so no background work is started.
        if (TextUtils.isEmpty(finalUrl) || fileInfoView == null) {
            return;
        }
        // The mapping runs on an IO thread and the result is applied to the view on the main
        // thread. The subscriber casts the emitted value to String, and errors go to the error
        // handler instead of reaching the UI.
        Observable.just(finalUrl)
                .map(new DownloadSelectMapper(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> fileInfoView.setText((String) s),
                        new DownloadSelectErrorHandler(0));
    }

    public final void chooseDownloadPath(final EditText downloadPathEt, View view) {
        // Without write-storage permission the tap does nothing and the path stays unchanged.
        if (FileUtil2.hasWriteStoragePermission(this)) {
            // The chooser opens at the current downloadPath.
            FolderChooserDialogFragment chooser = FolderChooserDialogFragment.newInstance(getString(R.string.select), downloadPath);
            chooser.callback = new FolderChooserDialogFragment.FolderChooserCallback() {
                        @Override
                        public void onFolderChosen(@NonNull FolderChooserDialogFragment dialog, @NonNull String folder) {
                            // Updates both the visible field and the field read by the OK button,
                            // keeping them in sync.
                            downloadPathEt.setText(folder);
                            DownloadSelectActivity.this.downloadPath = folder;
                        }

                        @Override
                        public void onCancelled(@NonNull FolderChooserDialogFragment dialog) {

                        }

                        @Override
                        public void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri uri) {

                        }
                    };
            chooser.show(getSupportFragmentManager(), "selectDownloadFolder");
        }
    }

    /**
     * Nothing is done when the request completes, because the activity finishes right after
     * queuing it.
     */
    @Override
    public void handleFinishedRequest(Request r, Bundle resultData) {
    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {
    }

}
