/*
 * Downloads one file from an SMB share to a local path and shows a download notification with a
 * cancel action while it runs. Its parameters come from the request bundle under the key
 * constants, and the handler's connection state picks one of two download paths. Both paths post
 * the notification first and cancel it one second after the transfer ends. Both report the outcome
 * as a boolean "succeed" in the returned bundle, and exceptions thrown by the transfer are caught
 * rather than passed on.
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
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.SmbLocation;

import app.copy.FileUtil2;
import exception.RequestException;
import app.logging.Logger2;
import androidx.core.app.NotificationCompat;
import java.io.File;
import java.io.IOException;

import java.util.ArrayList;

/**
 * download from jcifs file to local file
 */
public class CifsDownloadOperation extends NotificationOperation {

    /**
     * Log tag for this operation, also passed to Logger2 with each progress value on the connected
     * path.
     */
    public static final String JCIFS_DOWNLOAD_OPERATION = "JcifsDownloadOperation";
    /**
     * Request parameter keys: JCIFS_FILE holds a serializable SmbFileHandler, INNER_PATH the
     * remote path, TO_PATH the local destination and FILE_LENGTH the expected size used for
     * percentages.
     */
    public static final String JCIFS_FILE = "jcifsFile";
    public static final String INNER_PATH = "innerPath";
    public static final String TO_PATH = "toPath";
    public static final String FILE_LENGTH = "file_length";

    /**
     * Action of the broadcast that the notification's cancel button sends.
     */
    public static final String ACTION_CANCEL_DOWNLOAD = "com.tellevo.file.action.cifs.download.cancel";

    public CifsDownloadOperation() {}

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        SmbFileHandler smbFileHandler = (SmbFileHandler) request.params.getSerializable(JCIFS_FILE);
        final String targetPath = request.params.getString(TO_PATH);
        final String innerPath = request.params.getString(INNER_PATH);
        // Clamped to at least 1 so the fallback path always has a positive total; a missing key
        // reads as 0 and becomes 1.
        final long fileLength = Math.max(request.params.getLong(FILE_LENGTH), 1l);
        // The same id ties the first post, every progress update and the delayed cancel to one
        // notification.
        final int notificationId = nextId();
        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(ACTION_CANCEL_DOWNLOAD), BaseNotifier.PENDING_INTENT_FLAGS);
        final String text = context.getString(R.string.cancel);
        final NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_action_cancel, text, pendingIntent);
        actions.add(action);
        final NotificationCompat.Builder builder = buildNotification(context,
                innerPath, null, 0, null, R.drawable.ic_notification_download,
                true, actions, false, true);
        postNotification(context, notificationId, builder.build());
        Bundle ret = new Bundle();
        // A connected handler downloads through SmbLocation. On this path progress is only logged,
        // and it schedules its own delayed notification cancel before returning.
        if (smbFileHandler.isConnected()) {
            Log.e(JCIFS_DOWNLOAD_OPERATION, "isUseSmbj: " + true);
            SmbLocation loc = new SmbLocation();
            loc.init(smbFileHandler.getHost(), smbFileHandler.getUsername(), smbFileHandler.getPassword(), smbFileHandler.getPath(),
                    smbFileHandler.getDomain());
            try {
                loc.download(innerPath, targetPath, new SmbLocation.SmbProgressMonitor() {
                    @Override
                    public void onProgressChanged(long progress, long max) {
                        int percent = 0;
                        try {
                            // Uses the max reported by SmbLocation, while the fallback path uses
                            // the request's file length; a failed computation leaves 0.
                            percent = (int) StringUtils2.percent(progress, max);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger2.log("onProgressChanged: ", percent, JCIFS_DOWNLOAD_OPERATION);
                    }
                });
                ret.putBoolean("succeed", true);
            } catch (IOException e) {
                e.printStackTrace();
                ret.putBoolean("succeed", false);
            } catch (Exception e) {
                e.printStackTrace();
                ret.putBoolean("succeed", false);
            }
            cancelNotificationAfter(context, notificationId, 1000);
            return ret;
        }
        try {
            smbFileHandler.downloadFile(innerPath, targetPath, new FileUtil2.ProgressListener() {
                @Override
                public void onProgress(long progress, long max) {
                    int percent = 0;
                    try {
                        // Progress is measured against FILE_LENGTH (at least 1), not the
                        // listener's max, so a wrong or missing length skews the bar.
                        percent = (int) StringUtils2.percent(progress, fileLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String title = String.format("Downloading... %d%%", percent);
                    builder.setContentTitle(title);
                    builder.setContentText(innerPath);
                    builder.setTicker(title);
                    // Clears the actions and re-adds the cancel action so each repost carries it
                    // exactly once.
                    builder.mActions.clear();
                    builder.mActions.add(action);
                    int maxPercent = 100;
                    // Determinate bar on a 0 to 100 scale, matching the percent value.
                    builder.setProgress(maxPercent, percent, false);
                    postNotificationBuilder(context, notificationId, builder);
                }
            });
            // A failed copy throws (caught below); an empty innerPath copies nothing, so the file is the result.
            ret.putBoolean("succeed", new File(targetPath).isFile());
        } catch (Exception e) {
            e.printStackTrace();
            ret.putBoolean("succeed", false);
        } finally {
            // Runs on success and failure alike, so the notification is removed one second after
            // the transfer ends either way.
            cancelNotificationAfter(context, notificationId, 1000);
        }
        return ret;
    }

    /**
     * The int argument is ignored; this builds the same operation as the no-arg constructor.
     */
    public CifsDownloadOperation(int i) {}
}
