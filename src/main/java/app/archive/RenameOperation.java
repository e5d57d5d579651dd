/*
 * Runs one WebDAV request described by a Request bundle and reports it through a single
 * notification. execute reads the file object, inner path and destination, posts an ongoing
 * notification with a cancel action, then calls download on the WebDavFile2 with a FileItem that
 * carries the inner path. Whatever the outcome, the finally block rewrites the same builder under
 * the same id. A failure gets a tap target that opens InfoActivity, and a success gets a delayed
 * cancel. The outcome goes back to the caller as a boolean under "succeed".
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import photofragment.BundleFactory;

import cn.talbetor.greendao.FileItem;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;
import com.tellevo.file.file.WebDavFile2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.app.NotificationCompat;
import exception.RequestException;
import webdav.WebDavException;

public class RenameOperation extends NotificationOperation {
    public static final String tag = "WebDAVOKRenameOpt";

    /**
     * Bundle keys the caller must fill in the Request. cancelAction is the broadcast action fired
     * by the notification's cancel button.
     */
    public static final String webDavFileKey = "webDavFile",
            innerPathKey = "innerPath",
            destinationKey = "destination",
            cancelAction = "com.tellevo.file.action.webdav.rename.cancel";

    /**
     * Shared by all instances. incrementAndGet gives each error PendingIntent its own request
     * code, starting at 1000001, so Android does not merge intents that carry different extras.
     */
    public static final AtomicInteger requestCodeCounter = new AtomicInteger(1000000);

    public RenameOperation() {}

    /**
     * The int argument is ignored; this behaves like the no-arg constructor.
     */
    public RenameOperation(int i) {}

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        WebDavFile2 webDavFile = (WebDavFile2) request.bundle.getSerializable(webDavFileKey);
        String destination = request.bundle.getString(destinationKey);
        String innerPath = request.bundle.getString(innerPathKey);

        // The same id is used for the in-progress post and the final update, so the final post
        // replaces the first notification instead of adding a second one.
        int notificationId = nextId();

        ArrayList<NotificationCompat.Action> notificationActions = new ArrayList<>();

        PendingIntent cancelIntent = PendingIntent.getBroadcast(
                context,
                1,
                new Intent(cancelAction),
                BaseNotifier.PENDING_INTENT_FLAGS);

        String cancelString = context.getString(R.string.cancel);
        notificationActions
                .add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelString, cancelIntent));

        // Text shown both on the info screen and in the expanded notification, e.g. "/a/b.txt >>
        // /c/b.txt".
        String downloadInfo = innerPath + " >> " + destination;
        String title = context.getString(R.string.rename);

        // Built before the work starts, but attached as the content intent only on failure.
        Intent downloadInfoIntent = new Intent(context, InfoActivity.class);
        downloadInfoIntent.putExtra("title", "\u274c " + title);
        downloadInfoIntent.putExtra("info", downloadInfo);
        PendingIntent errorIntent = PendingIntent
                .getActivity(context, requestCodeCounter.incrementAndGet(), downloadInfoIntent,
                        BaseNotifier.PENDING_INTENT_FLAGS);
        NotificationCompat.Builder error = buildNotification(
                context,
                innerPath,
                null,
                0,
                null,
                R.drawable.ic_notification_rename,
                true,
                notificationActions,
                false,
                true);
        error.setContentTitle(title);
        error.setContentTitle(title);
        postNotification(context, notificationId, error.build());

        // result starts true and only the catch blocks clear it.
        boolean result = true;
        String errorMsg = null;
        try {
            FileItem item = new FileItem();
            item.innerPath = innerPath;
            webDavFile.download(item, destination);
        } catch(WebDavException webDavException) {
            result = false;
            errorMsg = " (" + webDavException.getStatusCode() + " " + webDavException.getResponsePhrase() + ")";
            webDavException.printStackTrace();
        } catch(Exception e) {
            result = false;
            errorMsg = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {

            // The builder is finished the same way for every outcome: it is no longer ongoing, and
            // it may alert again on the updated post.
            error.setOngoing(false);
            error.setOnlyAlertOnce(false);
            error.setContentTitle(innerPath);
            error.setContentText(destination);
            error.setStyle(new NotificationCompat.BigTextStyle().bigText(downloadInfo));
            error.setContentTitle(innerPath);
            // remove the cancel action.
            error.mActions.clear();

            // A max of 0 in determinate mode removes the progress bar.
            error.setProgress(0, 0, false);
            if(!result && errorMsg != null) {
                Log.e(RenameOperation.tag, "errorMsg: " + errorMsg);
                error.setContentIntent(errorIntent);
                error.setContentTitle("\u274c " + downloadInfo);
                error.setContentText(errorMsg);
                error.setStyle(new NotificationCompat.BigTextStyle().bigText(errorMsg));
            }
            error.setWhen(System.currentTimeMillis());
            postNotificationBuilder(context, notificationId, error);

            // we should remove the notification.
            if(result) {
                cancelNotificationAfter(context, notificationId, 10_000);
            }
        }
        // Exceptions are caught above, so callers learn of a failure only through this flag.
        return BundleFactory.create("succeed", result);
    }

}
