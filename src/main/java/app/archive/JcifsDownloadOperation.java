/*
 * Downloads one file from an SMB location to a local path while showing a progress notification
 * for the transfer. The request's Bundle supplies the SmbLocation, the remote inner path and the
 * local target. A single NotificationCompat builder is posted once, then mutated and reposted
 * under the same id by the progress monitor each time the download reports bytes. The result is a
 * Bundle whose "succeed" flag reports whether the download call returned normally.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.SmbLocation;

import java.util.ArrayList;

import exception.RequestException;
import androidx.core.app.NotificationCompat;
import com.tellevo.file.file.SmbLocation.SmbProgressMonitor;

public class JcifsDownloadOperation extends NotificationOperation {
    public static final String TAG = "JcifsDownloadOperation";

    public static final String JCIFS_FILE_KEY = "jcifsFile";

    public static final String INNER_PATH_KEY = "innerPath";

    public static final String TO_PATH_KEY = "toPath";

    public static final String FILE_LENGTH_KEY = "file_length";

    public static final String ACTION_CANCEL_DOWNLOAD
            = "com.tellevo.file.action.cifs.download.cancel";

    public JcifsDownloadOperation() {
    }

    public JcifsDownloadOperation(int unused) {
    }

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        SmbLocation jcifsFile = (SmbLocation) request.params.getSerializable(JCIFS_FILE_KEY);
        final String toPath = request.params.getString(TO_PATH_KEY);
        final String innerPath = request.params.getString(INNER_PATH_KEY);
        long totalLength = Math.max(request.params.getLong(FILE_LENGTH_KEY), 1);
        // One id is used for the first post, every progress repost and the final cancel, so all of
        // them address the same notification.
        final int id = nextId();

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        // The Intent has a fixed action and request code 1, so every download from this class
        // resolves to the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes it rather than
        // creating another.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(ACTION_CANCEL_DOWNLOAD), PendingIntent.FLAG_UPDATE_CURRENT);
        String cancel = context.getString(R.string.cancel);
        final NotificationCompat.Action cancelAction =
                new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, cancelIntent);
        actions.add(cancelAction);

        // The builder is shared with the anonymous monitor below, which is why it is final.
        final NotificationCompat.Builder progressBuilder = buildNotification(context,
                innerPath,
                null,
                0,
                null,
                R.drawable.ic_notification_download,
                true,
                actions,
                false,
                true);
        postNotification(context, id, progressBuilder.build());

        Bundle ret = new Bundle();
        try {
            SmbProgressMonitor smbProgressMonitor = new SmbProgressMonitor() {
                @Override
                public void onProgressChanged(long numBytes, long totalBytes) {
                    int progress = 0;
                    try {
                        // If percentOf throws, the bar falls back to 0 instead of aborting the
                        // transfer.
                        progress = (int) StringUtils2.percentOf(numBytes, totalBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, 512 of 2048 bytes gives 25 and the title "Downloading... 25%".
                    String text = String.format("Downloading... %d%%", progress);
                    progressBuilder.setContentTitle(text);
                    progressBuilder.setContentText(innerPath);
                    progressBuilder.setTicker(text);
                    // Clearing the builder's action list before adding cancelAction keeps exactly
                    // one cancel button on each repost.
                    progressBuilder.mActions.clear();
                    progressBuilder.mActions.add(cancelAction);
                    progressBuilder.setProgress(100, progress, false);
                    postNotificationBuilder(context, id, progressBuilder);
                }
            };

            // Blocks until the transfer ends, calling the monitor on this thread or another as it
            // goes.
            jcifsFile.download(innerPath, toPath, smbProgressMonitor);
            ret.putBoolean("succeed", true);
        } catch (Exception ex) {
            ex.printStackTrace();
            ret.putBoolean("succeed", false);
        } finally {
            // Runs on both success and failure, asking for the notification to go away after a
            // delay argument of 1000.
            cancelNotificationAfter(context, id, 1000);
        }
        // "succeed" is false when the download threw.
        return ret;
    }
}
