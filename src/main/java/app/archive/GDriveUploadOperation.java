/*
 * Uploads local files into a Google Drive folder given by id, with a notification tracking the
 * run. When no source path is passed, the paths come from every row of a local database table,
 * taken from each row's tag name without nulls or duplicates; the table is then emptied and result
 * code 10100 is emitted on EventBus. FileLister expands the paths, each regular file goes through
 * uploadFileSync, and every upload that returns a remote path posts an ItemState event carrying
 * the folder id. The run counts as successful if any one upload returns a path; the notification
 * then clears after three seconds, otherwise it shows the last error.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import java.io.IOException;
import org.greenrobot.greendao.AbstractDao;
import app.drive.GDriveApi;
import app.model.Tag;
import app.event.EventBus;
import app.event.ItemState;
import androidx.core.app.NotificationCompat;
import exception.RequestException;
import cn.talbetor.common.FileLister;
import photofragment.BundleFactory;

public class GDriveUploadOperation extends NotificationOperation {

    public static final String TAG = "GDriveUploadOpt";
    public static final String KEY_FROM_PATH = "fromPath";
    public static final String KEY_FROM_NAME = "fromName";
    public static final String KEY_TO_ID = "toId";
    public static final String KEY_TO_FOLDER_DISPLAY_NAME = "toFolderDisplayName";
    public static final String ACTION_CANCEL = "com.tellevo.file.action.gdrive.upload.cancel";

    public GDriveUploadOperation() {
        super();
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String fromAbsolutePath = request.params.getString(KEY_FROM_PATH);
        request.getString(KEY_FROM_NAME);
        String toId = request.params.getString(KEY_TO_ID);
        request.getString(KEY_TO_FOLDER_DISPLAY_NAME);
        boolean success = false;
        ArrayList<String> pathes = new ArrayList<>();
        int id = nextId();
        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        Intent actionIntent = new Intent(ACTION_CANCEL);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, actionIntent, BaseNotifier.PENDING_INTENT_FLAGS);

        String cancelText = context.getString(R.string.cancel);
        NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, pendingIntent);

        if(TextUtils.isEmpty(fromAbsolutePath)){
            // Opened only for this branch and closed once the rows are read and cleared.
            SQLiteDatabase database = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
            AbstractDao tagDao = DatabaseFactory.create(database).selectionFileDao;
            List<Tag> tags = tagDao.loadAll();
            if(tags != null){
                for(Tag tag: tags){
                    String path = tag.getTagName();
                    // Null names are skipped and a path seen before is not added again.
                    if(path != null && !pathes.contains(path)){
                        pathes.add(path);
                    }
                }
                // The rows are removed before any upload starts, so they are not kept for a later
                // run if uploads fail.
                tagDao.deleteAll();
                // Emitted only when loadAll returned a list.
                ResultUtil.emitResult(10100, EventBus.getInstance());

            }
            database.close();
            // With no single source path, this fixed text becomes the notification title.
            fromAbsolutePath = "Google Drive Upload";
        }else {
            pathes.add(fromAbsolutePath);
        }
        final NotificationCompat.Builder builder = buildNotification(context, fromAbsolutePath, null, 0, null, R.drawable.ic_noti_cloud_upload,
                true, actions, false, true);
        postNotification(context, id, builder.build());

        String errorMsg = null;
        GDriveApi driver = GDriveApi.instance;
        // A missing driver, an empty toId or no paths leaves success false, so only the failure
        // notification is posted.
        if(driver == null || toId == null || toId.length() <= 0 || pathes.size() <= 0){

        }else{
            for(File file: FileLister.create(pathes, false)){
                // Directories in the listing are skipped; only the files yielded by FileLister are
                // uploaded.
                if(file.isDirectory()){
                    continue;
                }
                String remoteFilePath;
                try {
                    // A null return is treated like an exception: that file counts as not
                    // uploaded.
                    remoteFilePath = driver.uploadFileSync(file.getAbsolutePath(), toId);
                }catch(IOException exception){
                    errorMsg = exception.getMessage();
                    exception.getMessage();
                    remoteFilePath = null;
                }catch(Exception exception){
                    errorMsg = exception.getMessage();
                    remoteFilePath = null;
                }
                // Each uploaded file posts its own ItemState at index 0, checked, titled with the
                // folder id.
                if(remoteFilePath != null) {
                    ItemState itemState = new ItemState();
                    itemState.setIndex(0);
                    itemState.setChecked(Boolean.TRUE);
                    itemState.setTitle(toId);
                    EventBus.getInstance().post(itemState);
                    // Once set, success is never reset, so one uploaded file makes the whole run a
                    // success even if others failed.
                    success = true;
                }
            }
        }
        if(success){
            builder.setContentText(fromAbsolutePath);
            builder.setProgress(0, 0, false);
            postNotificationBuilder(context, id, builder);
            cancelNotificationAfter(context, id, 3000);
        }else {
            // The failure text joins the last error message with the source path or the fixed
            // title.
            builder.setContentText(errorMsg + " " + fromAbsolutePath);
            builder.setProgress(0, 0, false);
            postNotificationBuilder(context, id, builder);
        }

        return BundleFactory.create("succeed", success);
    }

    /**
     * The int argument is ignored; the object is built without the explicit super() call, which
     * Java inserts anyway.
     */
    public GDriveUploadOperation(int i) {}
}
