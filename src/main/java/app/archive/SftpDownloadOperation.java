/*
 * Downloads one file over SFTP to a local path, driving a progress notification from the JSch
 * transfer callbacks. The request's Bundle supplies the SftpFile, the remote inner path, the local
 * target and an expected length. The JSch monitor's init replaces the expected length with the
 * server's size when one is given. Each count adds to a running byte total and reposts the shared
 * builder with a percentage. After the call the builder is rewritten as a finished or error
 * notification under the same id. The success flag is returned in a Bundle.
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
import com.tellevo.file.file.SftpFile;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.IOException;
import java.util.ArrayList;

import exception.RequestException;
import androidx.core.app.NotificationCompat;
import photofragment.BundleFactory;

public class SftpDownloadOperation extends NotificationOperation {
    public static final String TAG = "SftpDownloadOperation";

    public static final String SFTP_FILE_KEY = "sftpFile";

    public static final String INNER_PATH_KEY = "innerPath";

    public static final String TO_PATH_KEY = "toPath";

    public static final String FILE_LENGTH_KEY = "file_length";

    public static final String ACTION_CANCEL_DOWNLOAD
            = "com.tellevo.file.action.sftp.download.cancel";

    /**
     * Shared between execute and the monitor; it starts at zero for a new instance and is only
     * ever added to.
     */
    public long transferredLength;

    /**
     * Divisor for the percentage; set from the request, then possibly replaced in init.
     */
    public long totalLength;

    public SftpDownloadOperation() {
    }

    public SftpDownloadOperation(int unused) {
    }

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        SftpFile sftpFile = (SftpFile) request.params.getSerializable(SFTP_FILE_KEY);
        final String toPath = request.params.getString(TO_PATH_KEY);
        final String innerPath = request.params.getString(INNER_PATH_KEY);
        // A missing key reads as 0 and is raised to 1, so the divisor is never zero before init
        // runs.
        totalLength = Math.max(request.params.getLong(FILE_LENGTH_KEY), 1);
        final int id = nextId();

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(ACTION_CANCEL_DOWNLOAD), BaseNotifier.PENDING_INTENT_FLAGS);
        String cancel = context.getString(R.string.cancel);
        final NotificationCompat.Action cancelAction =
                new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, cancelIntent);
        actions.add(cancelAction);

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

        // Stays true unless one of the catches below resets it.
        boolean succeed = true;
        String errorMsg = null;
        try {
            SftpProgressMonitor sftpProgressMonitor = new SftpProgressMonitor() {
                @Override
                public void init(final int op, final String src, final String dest,
                        final long max) {
                    // JSch passes the transfer size here; a nonpositive value keeps the length
                    // from the request.
                    if (max > 0) {
                        totalLength = max;
                    }
                }

                @Override
                public boolean count(final long count) {
                    // JSch reports each chunk's byte count rather than a running total, hence the
                    // accumulation; 98304 of 131072 bytes gives 75%.
                    transferredLength += count;
                    int progress = 0;
                    try {
                        progress = (int) StringUtils2.percentOf(transferredLength, totalLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String text = String.format("Downloading... %d%%", progress);
                    progressBuilder.setContentTitle(text);
                    progressBuilder.setContentText(innerPath);
                    progressBuilder.setTicker(text);
                    progressBuilder.mActions.clear();
                    progressBuilder.mActions.add(cancelAction);
                    progressBuilder.setProgress(100, progress, false);
                    postNotificationBuilder(context, id, progressBuilder);
                    // Returning true lets JSch continue the transfer; false would make it stop.
                    return true;
                }

                @Override
                public void end() {
                    // On a normal end, removal is requested after a delay argument of 10000.
                    cancelNotificationAfter(context, id, 10000);
                }
            };

            sftpFile.download(innerPath, toPath, sftpProgressMonitor);
        } catch (IOException ioEx) {
            succeed = false;
            // Falls back to toString when the exception has no message, so an IOException always
            // leaves error text for the notification.
            errorMsg = ioEx.getLocalizedMessage() != null ? ioEx.getLocalizedMessage() : ioEx.toString();
            ioEx.printStackTrace();
        } catch (Exception ex) {
            succeed = false;
            // This message may be null, in which case the finally block shows no error title.
            errorMsg = ex.getLocalizedMessage();
            ex.printStackTrace();
        } finally {
            // Passes the builder and both paths to QueryConfigurer.configure and
            // QueryTextBuilder.buildText to rewrite its text for the finished state.
            QueryTextBuilder.buildText(QueryConfigurer.configure(progressBuilder, false, false, innerPath, toPath),
                    innerPath, ">>", toPath, progressBuilder);
            progressBuilder.setTicker(cancel);
            // Removing the actions drops the cancel button, and progress of 0 with max 0 hides the
            // bar.
            progressBuilder.mActions.clear();
            progressBuilder.setProgress(0, 0, false);
            // The error replaces the title and moves both paths into the subtext, joined by ">>".
            if (!succeed && errorMsg != null) {
                Log.e(TAG, "errorMsg: " + errorMsg);
                progressBuilder.setContentTitle(errorMsg);
                progressBuilder.setContentText(null);
                progressBuilder.setSubText(innerPath + ">>" + toPath);
            }
            progressBuilder.setWhen(System.currentTimeMillis());
            postNotificationBuilder(context, id, progressBuilder);
            // A failed download's notification is left in place; only success schedules its
            // removal.
            if (succeed) {
                cancelNotificationAfter(context, id, 10000);
            }
        }
        return BundleFactory.create("succeed", succeed);
    }
}
