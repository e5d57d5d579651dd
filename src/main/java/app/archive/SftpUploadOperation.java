/*
 * Uploads one local file to an SFTP server and shows a progress notification updated from the JSch
 * transfer callbacks. The request's Bundle supplies the SftpFile, the local source path, the
 * remote inner path and an expected length. The shared builder is posted once, reposted with a
 * percentage on each counted chunk, and finally rewritten to a completed or error state under the
 * same id. The success flag is returned in a Bundle.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.SftpFile;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.logging.DebugLog;
import exception.RequestException;
import androidx.core.app.NotificationCompat;
import photofragment.BundleFactory;

public class SftpUploadOperation extends NotificationOperation {
    public static final String TAG = "SftpUploadOperation";

    public static final String SFTP_FILE_KEY = "sftpFile";

    public static final String INNER_PATH_KEY = "innerPath";

    public static final String FROM_PATH_KEY = "fromPath";

    public static final String FILE_LENGTH_KEY = "file_length";

    public static final String ACTION_CANCEL_UPLOAD
            = "com.tellevo.file.action.sftp.upload.cancel";

    /**
     * Running byte total shared with the monitor; it starts at zero for a new instance and is
     * never reset.
     */
    public long transferredLength;

    /**
     * Divisor for the percentage, from the request or replaced by init.
     */
    public long totalLength;

    public SftpUploadOperation() {
    }

    public SftpUploadOperation(int unused) {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        SftpFile sftpFile = (SftpFile) request.params.getSerializable(SFTP_FILE_KEY);
        final String fromPath = request.params.getString(FROM_PATH_KEY);
        final String innerPath = request.params.getString(INNER_PATH_KEY);
        // A missing length reads as 0 and becomes 1, keeping the divisor above zero.
        totalLength = Math.max(request.params.getLong(FILE_LENGTH_KEY), 1);
        final int id = nextId();

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(ACTION_CANCEL_UPLOAD), BaseNotifier.PENDING_INTENT_FLAGS);
        String cancel = context.getString(R.string.cancel);
        final NotificationCompat.Action cancelAction =
                new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, cancelIntent);
        actions.add(cancelAction);

        final NotificationCompat.Builder progressBuilder = buildNotification(context,
                fromPath,
                null,
                0,
                null,
                R.drawable.ic_notification_upload,
                true,
                actions,
                false,
                true);
        postNotification(context, id, progressBuilder.build());

        // innerPath must be non-null here, since endsWith is called on it before any check.
        String localToSft = innerPath;
        // Only the file's name is used: "/home/u" with "/sd/a.txt" gives "/home/u/a.txt".
        File localFile = new File(fromPath);
        if (localToSft.endsWith("/")) {
            localToSft += localFile.getName();
        } else {
            localToSft += "/" + localFile.getName();
        }

        // The joined path is only logged; the upload call takes innerPath and the source path
        // separately.
        DebugLog.log("path: ", localToSft, TAG);

        // Stays true unless one of the catches below resets it.
        boolean succeed = true;
        String errorMsg = null;
        try {
            SftpProgressMonitor sftpProgressMonitor = new SftpProgressMonitor() {
                @Override
                public void init(final int op, final String src, final String dest,
                        final long max) {
                    // A positive size from JSch overrides the request's length; otherwise the
                    // earlier value stays.
                    if (max > 0) {
                        totalLength = max;
                    }
                }

                @Override
                public boolean count(final long count) {
                    // Each call brings a chunk size, so the total is summed; 65536 of 262144 bytes
                    // shows "Uploading... 25%".
                    transferredLength += count;
                    int progress = 0;
                    try {
                        progress = (int) StringUtils2.percentOf(transferredLength, totalLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String msg = String.format("Uploading... %d%%", progress);
                    progressBuilder.setContentTitle(msg);
                    progressBuilder.setContentText(innerPath);
                    progressBuilder.setTicker(msg);
                    progressBuilder.mActions.clear();
                    progressBuilder.mActions.add(cancelAction);
                    progressBuilder.setProgress(100, progress, false);
                    postNotificationBuilder(context, id, progressBuilder);
                    // True tells JSch to keep sending.
                    return true;
                }

                @Override
                public void end() {
                }
            };
            sftpFile.upload(fromPath, innerPath, sftpProgressMonitor);
        } catch (IOException ioEx) {
            succeed = false;
            // Unlike the download, a null message is kept, and then no error title is shown.
            errorMsg = ioEx.getLocalizedMessage();
            ioEx.printStackTrace();
        } catch (Exception ex) {
            succeed = false;
            errorMsg = ex.getLocalizedMessage();
            ex.printStackTrace();
        } finally {
            QueryTextBuilder.buildText(QueryConfigurer.configure(progressBuilder, false, false, fromPath, innerPath),
                    fromPath, ">>", innerPath, progressBuilder);
            progressBuilder.mActions.clear();
            // On success the bar is then hidden by the next call; on failure it stays at 0 of 100.
            progressBuilder.setProgress(100, succeed ? 100 : 0, false);
            if (succeed) {
                progressBuilder.setProgress(0, 0, false);
            } else if (errorMsg != null) {
                progressBuilder.setContentTitle(errorMsg);
                progressBuilder.setContentText(null);
                progressBuilder.setSubText(fromPath + ">>" + innerPath);
            }

            progressBuilder.setWhen(System.currentTimeMillis());
            postNotificationBuilder(context, id, progressBuilder);
            // Failed uploads keep their notification; success requests removal after a delay
            // argument of 10000.
            if (succeed) {
                cancelNotificationAfter(context, id, 10000);
            }
        }
        return BundleFactory.create("succeed", succeed);
    }
}
