/*
 * Uploads one local file into an FTP folder as a request operation while a notification tracks it.
 * execute reads the provider, the local source and the remote folder from the request bundle,
 * posts an indeterminate notification with a cancel action, then calls the provider's upload. The
 * finally block rewrites that notification on every outcome, clearing its action, showing an error
 * title where a message exists, and removing it after ten seconds on success. A remote file path
 * is also built from the folder and the file name for the debug log. The outcome is returned under
 * "succeed".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FtpFileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.logging.DebugLog;
import androidx.core.app.NotificationCompat;
import exception.RequestException;
import photofragment.BundleFactory;

public class FtpUploadOperation extends NotificationOperation {

    public static final String TAG = "FtpUploadOperation";

    public static final String KEY_FTP_FILE = "ftpFile";
    public static final String KEY_INNER_PATH = "innerPath";
    public static final String KEY_FROM_PATH = "fromPath";
    public static final String KEY_FILE_LENGTH = "file_length";


    public static final String ACTION_CANCEL = "com.tellevo.file.action.ftp.upload.cancel";

    public FtpUploadOperation() {}

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        FtpFileProvider ftpFile = (FtpFileProvider) request.params.getSerializable(KEY_FTP_FILE);
        final String fromPath = request.params.getString(KEY_FROM_PATH);
        final String innerPath = request.params.getString(KEY_INNER_PATH);
        // Clamped to at least 1: a missing key reads as 0 and becomes 1.
        final long totalLen = Math.max(request.params.getLong(KEY_FILE_LENGTH), 1);
        int id = nextId();


        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        Intent actionIntent = new Intent(ACTION_CANCEL);
        // The cancel broadcast carries only its action and no extras, so it does not name a
        // particular transfer.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, actionIntent, BaseNotifier.PENDING_INTENT_FLAGS);

        String cancelText = context.getString(R.string.cancel);
        actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, pendingIntent));
        final NotificationCompat.Builder builder = buildNotification(context, fromPath, null, 0, null, R.drawable.ic_notification_upload, true, actions, false, true);
        postNotification(context, id, builder.build());
        boolean success = true;
        File tempFile = new File(fromPath);
        // Joins folder and name with exactly one slash: innerPath "/pub" or "/pub/" with fromPath
        // "/sdcard/a.txt" both give "/pub/a.txt".
        String remoteFilePath = innerPath.endsWith("/") ? innerPath + tempFile.getName() : innerPath + "/" + tempFile.getName();
        DebugLog.log("path: ", remoteFilePath, TAG);
        String errorMsg = null;
        try {
            // Success here rests only on whether upload throws.
            ftpFile.upload(fromPath, innerPath);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            errorMsg = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            QueryTextBuilder.buildText(QueryConfigurer.configure(builder, false, false, fromPath, innerPath), fromPath, ">>", innerPath, builder);
            builder.mActions.clear();
            // On success the bar is set full and then removed on the next line; on failure it
            // stays as an empty bar at 0 of 100.
            builder.setProgress(100, success ? 100 : 0, false);
            if (success) {
                builder.setProgress(0, 0, false);
            } else {
                // Only a failure from a non-IO exception carrying a message replaces the title
                // with that message.
                if (errorMsg != null) {
                    builder.setContentTitle(errorMsg);
                    builder.setContentText(null);
                    builder.setSubText(fromPath + ">>" + innerPath);
                }
            }
            builder.setWhen(System.currentTimeMillis());
            postNotificationBuilder(context, id, builder);
            if (success) {
                // Only successful uploads disappear, after 10000 ms; failed ones stay until
                // dismissed.
                cancelNotificationAfter(context, id, 10000);
            }
        }

        return BundleFactory.create("succeed", success);
    }

    /**
     * The int argument is ignored; the result matches the no-argument constructor.
     */
    public FtpUploadOperation(int i) {}
}
