/*
 * Uploads one local file to a WebDAV location through WebDavFile2 and shows its state in one
 * notification. execute reads the source path and target folder from the Request bundle and posts
 * an ongoing notification with a cancel action. It then builds the remote path from the folder
 * plus the local file name and runs the upload. The finally block rebuilds the notification text,
 * removes the cancel action and reposts under the same id. Success is returned under "succeed".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import photofragment.BundleFactory;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.WebDavFile2;

import java.io.File;
import java.util.ArrayList;

import app.logging.DebugLog;
import androidx.core.app.NotificationCompat;
import exception.RequestException;
import text.PathBuilder;
import webdav.WebDavException;

public class UploadFileOperation extends NotificationOperation {

    public static final String webDavFileKey = "webDavFile",
            innerPathKey = "innerPath",
            fromPathKey = "fromPath",
            fileLengthKey = "file_length";

    public static final String cancelAction = "com.tellevo.file.action.webdav.upload.cancel";

    public static final String tag = "WebDAVOKUploadOpt";

    public UploadFileOperation() {}

    /**
     * The int argument is ignored.
     */
    public UploadFileOperation(int i) {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        WebDavFile2 webDavFile = (WebDavFile2) request.bundle.getSerializable(webDavFileKey);
        String filePath = request.bundle.getString(fromPathKey);
        String path = request.bundle.getString(innerPathKey);
        // Clamped to at least 1, so a missing or zero length reads as 1.
        long fileLength = Math.max(request.bundle.getLong(fileLengthKey), 1L);

        // Reused for the final post, so the outcome replaces the in-progress notification.
        int notificationId = nextId();
        ArrayList<NotificationCompat.Action> notificationActions = new ArrayList<>();

        PendingIntent cancelIntent = PendingIntent.getBroadcast(
                context,
                1,
                new Intent(cancelAction),
                BaseNotifier.PENDING_INTENT_FLAGS);
        String cancel = context.getString(R.string.cancel);
        notificationActions
                .add(new NotificationCompat.Action(R.drawable.ic_action_cancel,
                        cancel, cancelIntent));

        NotificationCompat.Builder error = buildNotification(
                context,
                filePath,
                null,
                0,
                null,
                R.drawable.ic_notification_upload,
                true,
                notificationActions,
                false,
                true);

        postNotification(context, notificationId, error.build());

        File file = new File(filePath);
        // A null folder is treated as "", which does not end with "/" and so takes the else
        // branch.
        if(path == null) path = "";
        String targetPath;
        // If the folder already ends with "/", the file name is appended directly. Otherwise "/"
        // is passed to PathBuilder.of as well.
        if(path.endsWith("/")) {
            targetPath = PathBuilder.of(path).append(file.getName()).toString();
        } else {
            targetPath = text.PathBuilder.of(path, "/").append(file.getName()).toString();
        }
        DebugLog.log("path: ", targetPath, tag);

        // Stays true unless a catch block runs.
        boolean result = true;
        String errorMsg = null;
        try {
            webDavFile.uploadFile(filePath, targetPath);
        } catch(WebDavException webDavException) {
            result = false;
            // E.g. status 403 with phrase Forbidden yields " (403 Forbidden)".
            errorMsg = " (" + webDavException.getStatusCode() + " " + webDavException.getResponsePhrase() + ")";
            webDavException.printStackTrace();
        } catch(Exception e) {
            result = false;
            // May be null, and then the failure branch below leaves the text set by
            // QueryTextBuilder.
            errorMsg = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            // Applied on every outcome. On failure, the lines below then overwrite the title, text
            // and style.
            QueryTextBuilder.buildText(
                    QueryConfigurer.configure(error, false, false, filePath, path),
                    filePath,
                    ">>",
                    path,
                    error);

            // remove the cancel action.
            error.mActions.clear();

            // The bar shows 100 of 100 on success and 0 of 100 on failure. A success then clears
            // it with max 0.
            error.setProgress(100, result ? 100 : 0, false);
            if(result) {
                error.setProgress(0, 0, false);
            } else if(errorMsg != null) {
                error.setContentTitle(errorMsg);
                error.setContentText(null);
                error.setStyle(new NotificationCompat.BigTextStyle().bigText(filePath+">>"+path));
            }

            error.setWhen(System.currentTimeMillis());
            postNotificationBuilder(context, notificationId, error);

            // A failed upload is not auto-cancelled, so its error text stays visible.
            if(result) {
                cancelNotificationAfter(context, notificationId, 10_000);
            }
        }

        // Upload exceptions never reach the caller; they only turn this flag false.
        return BundleFactory.create("succeed", result);
    }

}
