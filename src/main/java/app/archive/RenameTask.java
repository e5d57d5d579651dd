/*
 * Renames or moves one file and reports the outcome through a notification and EventBus events.
 * execute reads the source and destination paths from the request. It answers false under
 * "boolean" when either path is empty or the source is missing. Otherwise it tries File.renameTo
 * and falls back to FileMover.moveFile when that fails. A UriItem carrying the session and refresh
 * path is posted whatever the outcome, and a FileMovedEvent only on success; the notification is
 * cancelled three seconds after each return.
 */
package app.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import exception.RequestException;
import app.event.EventBus;
import app.event.FileMovedEvent;
import app.event.UriItem;

import cn.talbetor.common.FileMover;

import java.io.File;
import java.util.Random;

public class RenameTask extends BaseNotifier {

    public static final String RENAME_TASK_NAME = "RenameFile";
    public static final String SESSION_KEY = "session";
    public static final String PATH_KEY = "path";
    public static final String DEST_KEY = "dest";
    /**
     * Passed back unchanged as the UriItem subtitle when the refresh event is posted.
     */
    public static final String PATH_REFRESH_KEY = "pathRefresh";

    public RenameTask() {
    }

    @Override
    public Bundle execute(Context ctx, Request request) throws RequestException {
        Bundle result = new Bundle();

        Random rand = new Random(System.currentTimeMillis());
        int id = rand.nextInt();
        final String notifTitle = ctx.getString(R.string.menu_rename);
        Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
        showProgressWithIcon(ctx, id, notifTitle, 0, largeIcon,
                R.drawable.ic_action_rename, null);
        String session = request.params.getString(SESSION_KEY);

        final String path = request.params.getString(PATH_KEY);
        final String dest = request.params.getString(DEST_KEY);
        String pathRefresh = request.params.getString(PATH_REFRESH_KEY);

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dest)) {
            cancelDelayed(ctx, id, 3_000L);
            result.putBoolean("boolean", false);
            return result;
        }

        File oldFile = new File(path);
        File newFile = new File(dest);
        // True when the paths differ only in letter case; toLowerCase uses the default locale.
        final boolean ignoreCaseMatched = TextUtils.equals(path.toLowerCase(), dest.toLowerCase());
        if (!oldFile.exists()) {
            cancelDelayed(ctx, id, 3_000L);
            result.putBoolean("boolean", false);
            return result;
        }

        long start = System.currentTimeMillis();
        // try to rename first
        boolean success = false;
        try {
            final String msg = notifTitle + " " + oldFile.getName() + " => " + newFile.getName();
            showProgress(ctx, id, msg, path, 0, largeIcon, R.drawable.ic_action_rename,
                    null);
            if (ignoreCaseMatched) {
                // "/sdcard/ABC.txt" => "/sdcard/Abc.txt"
                File newFileIntermediate = new File(newFile.getParent(), "_" + newFile.getName());
                if (oldFile.renameTo(newFileIntermediate)) {
                    success = newFileIntermediate.renameTo(newFile);
                }
            } else {
                success = oldFile.renameTo(newFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!oldFile.exists()) {
            newFile.exists();
        }
        if (!success) {
            // rename failed, try to move
            try {
                // Used when renameTo returns false, for example across mount points, where a plain
                // rename cannot work.
                success = FileMover.moveFile(oldFile, newFile, ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // refresh path
        UriItem uriItem = new UriItem();
        uriItem.title = session;
        uriItem.selected = Boolean.TRUE;
        uriItem.subtitle = pathRefresh;
        // Posted before success is checked, so listeners reload the path whether the rename worked
        // or not.
        EventBus.getInstance().post(uriItem);

        // The caller reads the outcome from the "boolean" key; every return path sets it.
        result.putBoolean("boolean", success);
        if (success) {
            FileMovedEvent fme = new FileMovedEvent(path, dest);
            EventBus.getInstance().post(fme);

            String summary = notifTitle + " ✅ " + oldFile.getName() + " ➡️ " + newFile.getName();
            // Replaces the progress text with a summary line that stays visible until the delayed
            // cancel below.
            showProgress(ctx, id, summary, path, 0, largeIcon, R.drawable.ic_action_rename, null);
        }

        cancelDelayed(ctx, id, 3_000L);

        return result;
    }

    public RenameTask(int i) {
    }
}
