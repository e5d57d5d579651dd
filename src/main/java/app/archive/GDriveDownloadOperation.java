/*
 * Downloads the files of a Folder taken from ParcelCache out of Google Drive into local storage,
 * with a notification showing progress. execute resolves the folder by UUID, then streams each
 * FileItem from GDriveApi.downloadMedia into a local file through copyStreamLong. The copy
 * callback shares the public fields with execute: it updates averageSpeed and bytesDone on every
 * sample, and for a single file of known size it also sets percent and posts an updated
 * notification. Each finished item posts a UriItem event naming its directory. The run counts as
 * successful if any item finishes; the notification then goes away after three seconds, otherwise
 * it shows the last error.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.copy.FileUtil2;
import app.drive.GDriveApi;
import app.event.EventBus;
import app.event.UriItem;
import app.io.IoUtil;
import androidx.core.app.NotificationCompat;
import exception.RequestException;
import photofragment.BundleFactory;

public class GDriveDownloadOperation extends NotificationOperation {

    public static final String TAG = "GDriveDownloadOpt";
    public static final String KEY_FROM_ID = "fromId";
    public static final String KEY_FROM_NAME = "fromName";
    public static final String KEY_TO_PATH = "toPath";
    public static final String ACTION_CANCEL = "com.tellevo.file.action.gdrive.download.cancel";

    public float averageSpeed = 0;
    public long bytesDone = 0;

    public String currentName = null;
    /**
     * -1 means the size is unknown; the callback posts no percentage while totalSize is 0 or less.
     */
    public long totalSize = -1;
    public int percent = 0;

    public GDriveDownloadOperation() {
        super();
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String toPath = request.params.getString(KEY_TO_PATH);
        // The notification title falls back to "Google Drive" when no name is passed.
        currentName = request.params.getString(KEY_FROM_NAME);

        if(currentName == null){
            currentName = "Google Drive";
        }
        int id = nextId();


        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        Intent actionIntent = new Intent(ACTION_CANCEL);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, actionIntent, BaseNotifier.PENDING_INTENT_FLAGS);

        String cancelText = context.getString(R.string.cancel);
        NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, pendingIntent);
        final NotificationCompat.Builder builder = buildNotification(context, currentName, null, 0, null, R.drawable.ic_noti_cloud_download,
                true, actions, false, true);
        postNotification(context, id, builder.build());

        boolean success = false;
        String errorMsg = null;
        ParcelUuid fromId = request.params.getParcelable(KEY_FROM_ID);
        ParcelCache cache = ParcelCache.getInstance();
        Folder fromFolder = null;
        if(fromId != null){
            // remove takes the folder out of the cache, so a UUID resolves only once and a second
            // run with it finds nothing.
            fromFolder = (Folder) cache.remove(fromId.getUuid());
        }

        GDriveApi driver = GDriveApi.instance;
        // Any missing piece leaves success false, so only the failure notification is posted.
        if(driver == null || fromFolder == null || fromFolder.getFileItems() == null || fromFolder.getFileItems().size() <= 0){

        }else{
            // With one item, toPath is the output file itself; with several it is the target
            // folder.
            boolean isSingleFile = fromFolder.getFileItems().size() == 1;

            for(FileItem fileItem: fromFolder.getFileItems()){
                // A null size leaves totalSize at the previous item's value, or -1 for the first
                // item.
                Long sz = fileItem.getSize();
                if(sz != null){
                    totalSize = sz;
                }
                InputStream is = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    is = driver.downloadMedia(fileItem.getPath());
                    // toPath names the output file itself for a single item, and the folder that
                    // takes each item under its own name for several.
                    File file = isSingleFile ? new File(toPath) : new File(toPath, FileUtil.sanitizeFileName(fileItem.getName()));
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // A one-element array lets the callback update the last sample time, since
                    // locals captured by a lambda must be effectively final.
                    final long[] lastTime = {System.currentTimeMillis()};
                    // Speed and byte count restart for each item so a new file's first sample is
                    // not measured against the previous file.
                    averageSpeed = 0;
                    bytesDone = 0;

                    long total = FileUtil2.copyStreamLong(is, bufferedOutputStream, (done, length) -> {

                            long currentTime = System.currentTimeMillis();
                            // speed in MB/s, measured since the previous sample
                            float speed = ((float)(done - bytesDone) * 1000)/(float)(currentTime - lastTime[0]) / (float)(1024*1024);
                            // Each sample halves the weight of the older ones: an average of 4 and
                            // a new sample of 2 give 3.
                            averageSpeed = (averageSpeed + speed)/2;
                            bytesDone = done;
                            lastTime[0] = currentTime;
                            // Multi-file downloads, and single files of unknown size, only update
                            // the speed fields and never reach the notification code below.
                            if(!isSingleFile){
                                return;
                            }else{
                                if(totalSize <= 0){
                                    return;
                                }else{

                                }
                            }
                            currentName = fileItem.getName();
                            try {
                                // The result is cut to an int; if percentOf throws, the previous
                                // percent is shown again.
                                percent = (int)StringUtils2.percentOf(done, totalSize);
                            }catch(Exception exception){
                                exception.printStackTrace();
                            }
                            String title = String.format("Downloading... %d%%", percent);
                            builder.setContentTitle(title);
                            builder.setContentText(currentName);
                            builder.setTicker(title);
                            builder.mActions.clear();
                            builder.setProgress(100, percent, false);;
                            postNotificationBuilder(context, id, builder);
                    });
                    // The completed state is posted only for a single file whose known size equals
                    // the bytes copied; otherwise the last percentage stays shown.
                    if((isSingleFile && totalSize > 0 && totalSize == total) ) {
                        builder.setContentTitle(currentName);
                        builder.setContentText(currentName);
                        builder.setTicker(currentName);
                        // Setting the bar full and then to 0,0 on the next line leaves the
                        // notification with no progress bar.
                        builder.setProgress(100, 100, false);
                        builder.setProgress(0, 0, false);
                        postNotificationBuilder(context, id, builder);
                    }
                    // Posted once per finished item, with the parent directory as its subtitle.
                    UriItem uriItem = new UriItem();
                    uriItem.selected = true;
                    uriItem.subtitle = file.getParent();
                    EventBus.getInstance().post(uriItem);
                    // Once set, success is never reset, so a later failing item still ends the run
                    // as a success while overwriting errorMsg.
                    success = true;
                }catch(IOException exception){
                    errorMsg = exception.getMessage();
                    exception.printStackTrace();
                }catch(Exception exception){
                    errorMsg = exception.getMessage();
                    exception.printStackTrace();
                }finally{
                    // Both streams are closed whether or not the copy failed; either may still be
                    // null if opening failed.
                    IoUtil.closeQuietly(is);
                    IoUtil.closeQuietly(bufferedOutputStream);
                }
            }
        }
        if(success){
            // Success removes the notification after 3000 ms; failure below leaves it showing the
            // error.
            cancelNotificationAfter(context, id, 3000);
        }else{
            // The failure text joins the last error message with the current item name.
            builder.setContentText(errorMsg + " " + currentName);
            builder.setProgress(0, 0, false);
            postNotificationBuilder(context, id, builder);
        }


        return BundleFactory.create("succeed", success);
    }
}
