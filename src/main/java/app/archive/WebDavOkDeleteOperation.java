/*
 * Deletes one path on a WebDAV server and shows the result in a notification. execute reads the
 * server object and the path from the request extras, posts a "delete" notification with a cancel
 * button, and then calls delete. A finally block rewrites that same notification as the final
 * notice. On a failure with a message, tapping the notice opens InfoActivity with the path. The
 * outcome is returned as a boolean under "succeed".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;
import com.tellevo.file.file.WebDavFile2;

import exception.RequestException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.app.NotificationCompat;
import photofragment.BundleFactory;
import webdav.WebDavException;

public class WebDavOkDeleteOperation extends NotificationOperation {
    public static final String TAG = "WebDAVOKDeleteOpt";

    /**
     * Extras keys that execute reads; a missing WEB_DAV_FILE makes delete throw inside the try, so
     * it ends as a failure notice.
     */
    public static final String WEB_DAV_FILE = "webDavFile";
    public static final String INNER_PATH = "innerPath";

    /**
     * Broadcast action for the cancel button; this class only builds the PendingIntent and does
     * not receive it.
     */
    public static final String ACTION_CANCEL = "com.tellevo.file.action.webdav.delete.cancel";

    /**
     * Static and atomic, so every instance and thread draws different request codes. The first
     * value used is 1000001.
     */
    public final static AtomicInteger NOTIFICATION_ID_COUNTER
            = new AtomicInteger(1000000);

    public WebDavOkDeleteOperation() {
    }

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        final int notificationId;

        final WebDavFile2 webDavFile = (WebDavFile2) request.extras.getSerializable(WEB_DAV_FILE);
        final String innerPath = request.extras.getString(INNER_PATH);

        // Every later post reuses this id, so the final notice replaces the first notification.
        notificationId = this.nextId();

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();

        Intent cancelIntent = new Intent(ACTION_CANCEL);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                cancelIntent, BaseNotifier.PENDING_INTENT_FLAGS);
        final String cancelText = context.getString(R.string.cancel);
        final NotificationCompat.Action cancelAction = new NotificationCompat.Action(
                R.drawable.ic_action_cancel,
                cancelText,
                pendingIntent);
        actions.add(cancelAction);

        // Prefixes the path for display, e.g. "/docs/a.txt" becomes "- /docs/a.txt".
        final String fileUri = "- " + innerPath;
        final String action = context.getString(R.string.delete);

        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("title", "\u274c " + action);
        intent.putExtra("info", fileUri);
        // A fresh request code for each call keeps these PendingIntents apart. Android compares
        // intents without their extras, so a shared code would make earlier notices open
        // InfoActivity with the latest path.
        PendingIntent infoIntent = PendingIntent.getActivity(context,
                NOTIFICATION_ID_COUNTER.incrementAndGet(),
                intent,
                BaseNotifier.PENDING_INTENT_FLAGS);

        final NotificationCompat.Builder builder = buildNotification(context,
                innerPath,
                null,
                0,
                null,
                R.drawable.ic_notification_delete,
                true,
                actions,
                false,
                true);

        // Overrides the title from buildNotification, so the first notice shows the delete label.
        builder.setTicker(action);
        builder.setContentTitle(action);

        postNotification(context, (int) notificationId, builder.build());

        // stays true unless an exception is caught below
        boolean succeed = true;
        boolean autoCancel = false;
        String errorMsg = null;

        try {
            // Any exception is caught below, so execute reports failure through the result instead
            // of throwing.
            webDavFile.delete(innerPath);
        } catch (WebDavException e) {
            succeed = false;
            // Server failures show the status and phrase, e.g. 403 with "Forbidden" becomes " (403
            // Forbidden)".
            errorMsg = " (" + e.getStatusCode() + " " + e.getResponsePhrase() + ")";
            e.printStackTrace();
        } catch (Exception e) {
            succeed = false;
            // May be null; the failure branch then keeps the path, label and fileUri set at the
            // start of finally.
            errorMsg = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            // Both are false, so the final notice is not ongoing and can be swiped away.
            builder.setAutoCancel(autoCancel);
            builder.setOngoing(autoCancel);

            builder.setContentTitle(innerPath);
            builder.setContentText(action);
            builder.setSubText(fileUri);

            builder.setTicker(cancelText);
            // Removes the cancel button and the progress bar now that the delete has finished.
            builder.mActions.clear();
            builder.setProgress(0, 0, false);
            if (succeed) {
                builder.setWhen(System.currentTimeMillis());
                postNotificationBuilder(context, notificationId, builder);
                // Only a success notice is handed to cancelNotificationAfter; failures stay
                // posted.
                this.cancelNotificationAfter(context, notificationId, 10000);
            } else {
                if (errorMsg != null) {
                    Log.e(TAG, "errorMsg: " + errorMsg);

                    // Attached only when there is an error message, so only those failure notices
                    // open InfoActivity when tapped.
                    builder.setContentIntent(infoIntent);

                    // With the prefix, the title reads like "❌ - /docs/a.txt", and the error text
                    // goes below it.
                    builder.setContentTitle("\u274c " + fileUri);
                    builder.setContentText(errorMsg);
                    builder.setSubText(action);
                }
                builder.setWhen(System.currentTimeMillis());
                postNotificationBuilder(context, notificationId, builder);
            }
        }

        // The caller must check "succeed"; a failed delete does not throw.
        Bundle result = BundleFactory.create("succeed", succeed);

        return result;
    }

    public WebDavOkDeleteOperation(int i) {
    }
}
