/*
 * Uploads one local file to an SMB location and shows a notification for the duration of the call.
 * The request's Bundle supplies the SmbLocation, the local source path and the remote inner path.
 * The notification is posted once before the transfer and is not updated during it. Once the
 * upload call returns or throws, removal is requested. The outcome is returned as a "succeed" flag
 * in a new Bundle.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.SmbLocation;

import java.io.File;
import java.util.ArrayList;

import exception.RequestException;
import androidx.core.app.NotificationCompat;
import util.PathUtils;

public class JcifsUploadOperation2 extends NotificationOperation {
    public static final String TAG = "JcifsUploadOperation";

    public static final String JCIFS_FILE_KEY = "jcifsFile";

    public static final String INNER_PATH_KEY = "innerPath";

    public static final String FROM_PATH_KEY = "fromPath";

    public static final String FILE_LENGTH_KEY = "file_length";

    public static final String ACTION_CANCEL_UPLOAD
            = "com.tellevo.file.action.cifs.upload.cancel";

    public JcifsUploadOperation2() {
    }

    public JcifsUploadOperation2(int unused) {
    }

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        SmbLocation cifsFile = (SmbLocation) request.params.getSerializable(JCIFS_FILE_KEY);
        final String fromPath = request.params.getString(FROM_PATH_KEY);
        final String innerPath = request.params.getString(INNER_PATH_KEY);
        long totalLength = Math.max(request.params.getLong(FILE_LENGTH_KEY), 1);
        final int id = nextId();

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        // Same action and request code 1 on every call, so each upload shares one PendingIntent,
        // which FLAG_UPDATE_CURRENT refreshes.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(ACTION_CANCEL_UPLOAD), PendingIntent.FLAG_UPDATE_CURRENT);
        String cancel = context.getString(R.string.cancel);
        final NotificationCompat.Action cancelAction =
                new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, cancelIntent);
        actions.add(cancelAction);

        // The notification is titled from the local source path rather than the remote one.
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

        // The target path is computed here but not passed to the upload call below, which joins
        // innerPath and the local file's name itself.
        String localToCif = cifsFile.getPath();
        // A null innerPath leaves the location's own path unchanged.
        if (innerPath != null) {
            localToCif = PathUtils.join(localToCif, innerPath);
        }
        if (localToCif.startsWith("smb://")) {
            localToCif = localToCif.substring(6, localToCif.length());
        }

        File localFile = new File(fromPath);
        // Adds a separator only when missing: "host/share/" plus "a.txt" gives "host/share/a.txt",
        // and "host/share" gives the same.
        if (localToCif.endsWith("/")) {
            localToCif += localFile.getName();
        } else {
            localToCif += "/" + localFile.getName();
        }

        boolean succeed = false;
        try {
            // No progress callback is built here, so the notification keeps its initial content
            // until it is cancelled.
            cifsFile.upload(fromPath, innerPath, null, false);
            succeed = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Whether the upload succeeded or threw, removal is requested with a delay argument of
            // 1000.
            cancelNotificationAfter(context, id, 1000);
        }

        Bundle bundle = new Bundle();
        // "succeed" is true only when the upload call returned without throwing.
        bundle.putBoolean("succeed", succeed);
        return bundle;
    }
}
