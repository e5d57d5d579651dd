/*
 * Runs one FTP download as a request operation and mirrors it in a status-bar notification.
 * execute reads the provider and both paths from the request bundle, posts an indeterminate
 * notification with a cancel action that broadcasts ACTION_CANCEL, then calls the provider's
 * download. Whatever the outcome, the finally block rewrites the same notification with its final
 * text, removes the action and progress bar, and on success schedules removal after ten seconds.
 * The outcome is returned under "succeed".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FtpFileProvider;

import java.io.IOException;
import java.util.ArrayList;

import androidx.core.app.NotificationCompat;
import exception.RequestException;
import photofragment.BundleFactory;

public class FtpDownloadOperation extends NotificationOperation {

    public static final String TAG = "FtpDownloadOperation";

    public static final String KEY_FTP_FILE = "ftpFile";
    public static final String KEY_INNER_PATH = "innerPath";
    public static final String KEY_TO_PATH = "toPath";
    public static final String KEY_FILE_LENGTH = "file_length";


    public static final String ACTION_CANCEL = "com.tellevo.file.action.ftp.download.cancel";

    public FtpDownloadOperation() {}

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        FtpFileProvider ftpFile = (FtpFileProvider) request.params.getSerializable(KEY_FTP_FILE);
        final String toPath = request.params.getString(KEY_TO_PATH);
        final String innerPath = request.params.getString(KEY_INNER_PATH);
        // Clamped to at least 1: a missing key reads as 0 and becomes 1.
        final long totalLen = Math.max(request.params.getLong(KEY_FILE_LENGTH), 1);
        // This one id is used for the first post, the final update and the delayed cancel, so all
        // three act on a single notification.
        int id = nextId();


        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        Intent actionIntent = new Intent(ACTION_CANCEL);
        // The cancel broadcast carries only its action and no extras, so it does not name a
        // particular transfer.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, actionIntent, BaseNotifier.PENDING_INTENT_FLAGS);

        String cancelText = context.getString(R.string.cancel);
        actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, pendingIntent));
        final NotificationCompat.Builder builder = buildNotification(context, innerPath, null, 0, null, R.drawable.ic_notification_download, true, actions, false, true);
        postNotification(context, id, builder.build());
        boolean success = true;
        String errorMsg = null;
        try {
            // success takes the provider's own boolean, so a false return is reported as a failure
            // even when nothing is thrown.
            success = ftpFile.download(innerPath, toPath);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            errorMsg = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            // Runs in finally so the notification is rewritten for every outcome, success or
            // failure.
            QueryTextBuilder.buildText(QueryConfigurer.configure(builder, false, false, innerPath, toPath), innerPath, ">>", toPath, builder);
            builder.setTicker(cancelText);
            // Dropping the actions removes the cancel button once the transfer has ended.
            builder.mActions.clear();
            builder.setProgress(0, 0, false);
            if (!success) {
                // Only a failure from a non-IO exception carrying a message replaces the title
                // with that message.
                if (errorMsg != null) {
                    Log.e(TAG, "errorMsg: " + errorMsg);
                    builder.setContentTitle(errorMsg);
                    builder.setContentText(null);
                    builder.setSubText(innerPath + ">>" + toPath);
                }
            }
            builder.setWhen(System.currentTimeMillis());
            postNotificationBuilder(context, id, builder);
            if (success) {
                // Only successful downloads disappear, after 10000 ms; failed ones stay until
                // dismissed.
                cancelNotificationAfter(context, id, 10000);
            }
        }

        return BundleFactory.create("succeed", success);
    }

    /**
     * The int argument is ignored; the result matches the no-argument constructor.
     */
    public FtpDownloadOperation(int i) {}
}
