/*
 * Downloads one remote WebDAV file to a local path and reports its progress in a single
 * notification. execute reads the remote file object, both paths and the expected length from the
 * request extras, then posts a notification with a cancel button. It runs the download with a
 * listener that rewrites the same builder and reposts it under one notification id. A finally
 * block then turns that notification into the success or error notice, and the outcome is returned
 * as a boolean under "succeed".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.WebDavFile;

import app.copy.FileUtil2;
import com.github.sardine.impl.SardineException;
import exception.RequestException;

import java.util.ArrayList;

import androidx.core.app.NotificationCompat;
import photofragment.BundleFactory;

public class WebDavDownloadOperation extends NotificationOperation {
    public static final String TAG = "WebDAVDownloadOperation";

    /**
     * Extras keys that execute reads from the request. FILE_LENGTH may be absent, because
     * Bundle.getLong then returns 0.
     */
    public static final String WEB_DAV_FILE = "webDavFile";
    public static final String INNER_PATH = "innerPath";
    public static final String TO_PATH = "toPath";
    /**
     * Broadcast action for the notification's cancel button; this class only builds the
     * PendingIntent and does not listen for it.
     */
    public static final String ACTION_CANCEL = "com.tellevo.file.action.webdav.download.cancel";

    public static final String FILE_LENGTH = "file_length";

    public WebDavDownloadOperation() {
    }

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        final int notificationId;

        // A missing extra gives null, and the download call below then throws inside the try, so
        // it ends as an error notice rather than escaping execute.
        final WebDavFile webDavFile = (WebDavFile) request.extras.getSerializable(WEB_DAV_FILE);
        final String toPath = request.extras.getString(TO_PATH);
        final String innerPath = request.extras.getString(INNER_PATH);

        final long fileLength = request.extras.getLong(FILE_LENGTH);

        // The lower bound keeps the total passed to percent nonzero: a length of 0 or a missing
        // extra becomes 1, while 5000 stays 5000.
        long match = Math.max(fileLength, 1);

        // Every later post in this method reuses this id, so progress updates and the final notice
        // replace the first notification instead of stacking new ones.
        notificationId = this.nextId();

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();

        Intent cancelIntent = new Intent(ACTION_CANCEL);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, cancelIntent, BaseNotifier.PENDING_INTENT_FLAGS);
        final String cancelText = context.getString(R.string.cancel);
        final NotificationCompat.Action cancelAction = new NotificationCompat.Action(
                R.drawable.ic_action_cancel,
                cancelText,
                pendingIntent);
        actions.add(cancelAction);

        final NotificationCompat.Builder builder = buildNotification(context,
                innerPath,
                null,
                0,
                null,
                R.drawable.ic_notification_download,
                true,
                actions,
                false,
                true);

        // Posted before the transfer starts, so the notification appears even if no progress
        // callback ever fires.
        postNotification(context, notificationId, builder.build());

        // stays true unless an exception is caught below
        boolean succeed = true;
        String errorMsg = null;
        boolean autoCancel = false;

        try {
            FileUtil2.ProgressListener progressListener = new FileUtil2.ProgressListener() {
                @Override
                public void onProgress(long numBytes, long totalBytes) {
                    // Stays 0 if percent throws, so a failed calculation shows 0% instead of
                    // breaking the callback and the download.
                    int progress = 0;
                    try {
                        // Divides by match, not the totalBytes passed to the callback, so the bar
                        // follows the length given in the extras.
                        progress = (int) StringUtils2.percent(numBytes, match);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String text = String.format("Downloading... %d%%", progress);
                    builder.setContentTitle(text);
                    builder.setContentText(innerPath);
                    builder.setTicker(text);

                    // Clearing and re-adding leaves exactly one cancel button however many times
                    // the callback runs.
                    builder.mActions.clear();
                    builder.mActions.add(cancelAction);

                    builder.setProgress(100, progress, false);

                    postNotificationBuilder(context, notificationId, builder);
                }
            };
          // Blocks until the transfer ends; any exception lands in the catches below, and the
          // finally block runs either way.
          webDavFile.downloadWithListener(innerPath, toPath, progressListener);
        } catch (SardineException e) {
            succeed = false;
            // Server failures show the status and phrase, e.g. 404 with "Not Found" becomes " (404
            // Not Found)".
            errorMsg = " (" + e.getStatusCode() + " " + e.getResponsePhrase() + ")";
            e.printStackTrace();
        } catch (Exception e) {
            succeed = false;
            // May be null; the failure branch then keeps the title and text set at the start of
            // finally.
            errorMsg = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            QueryTextBuilder.buildText(QueryConfigurer.configure(builder, false, autoCancel, innerPath, toPath), innerPath, ">>", toPath, builder);
            builder.setTicker(cancelText);
            // Removes the cancel button and the progress bar (max 0) now that the transfer is
            // over, whatever its outcome.
            builder.mActions.clear();
            builder.setProgress(0, 0, false);
            if (succeed) {
                builder.setWhen(System.currentTimeMillis());
                postNotificationBuilder(context, notificationId, builder);
                // Only a success notice is handed to cancelNotificationAfter; failure notices are
                // not scheduled for removal here.
                this.cancelNotificationAfter(context, notificationId, 10000);
            } else {
                if (errorMsg != null) {
                    Log.e(TAG, "errorMsg: " + errorMsg);
                    builder.setContentTitle(errorMsg);
                    builder.setContentText(null);
                    // Joins source and target with ">>", e.g. "/a.txt>>/sdcard/a.txt", so the
                    // error names both ends.
                    builder.setSubText(innerPath + ">>" + toPath);
                }
                builder.setWhen(System.currentTimeMillis());
                postNotificationBuilder(context, notificationId, builder);
            }
        }

        // Failures are returned under "succeed" instead of thrown, so callers must check this
        // flag.
        Bundle result = BundleFactory.create("succeed", succeed);

        return result;
    }

    public WebDavDownloadOperation(int i) {
    }
}
