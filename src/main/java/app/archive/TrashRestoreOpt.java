/*
 * Moves trashed items back to the original paths stored in their trash records. execute takes a
 * FilesList from ParcelCache using the UUID passed under FILE_PATH_LIST_KEY and looks up each
 * path's record by PathInTrash. It then picks a free name at the original location, tries three
 * move strategies, posts events, and deletes the record. It reads the records TrashMoveOpt writes,
 * taking body as the original path. Progress and the final outcome go to one notification whose id
 * is random per call.
 */
package app.archive;

import androidx.core.app.NotificationCompat;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.TrashItemDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.FileUtils;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.logging.DebugLog;
import app.event.EventBus;
import app.event.FileMovedEvent;
import app.event.StatusCodes;
import app.event.UriItem;
import app.io.IoUtil;
import app.model.Message2;
import util.PathUtils;
import exception.RequestException;
import app.task.CancelToken;

public class TrashRestoreOpt extends BaseNotifier {

    public static final String LOG_TAG = "TrashRestoreOpt";

    /**
     * Same key TrashMoveOpt uses for the ParcelUuid of the cached FilesList.
     */
    public static final String FILE_PATH_LIST_KEY = "filePathList";

    /**
     * Throttles progress updates to at most one per 125 ms; it starts at construction time.
     */
    public long lastProgressTime = System.currentTimeMillis();
    public final CancelToken dispatcher = new CancelToken();


    @Override
    public Bundle execute(Context context, Request request) throws RequestException {

        Bundle params = request.params;
        ParcelUuid parcelUuid = params.getParcelable(FILE_PATH_LIST_KEY);
        ParcelCache pCache = ParcelCache.getInstance();
        FilesList list = null;
        if (parcelUuid != null) {
            list = (FilesList) pCache.remove(parcelUuid.getUuid());
        }

        final Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        Random rand = new Random(System.currentTimeMillis());
        // One random id per call, so all updates replace the same notification; rand later also
        // supplies the PendingIntent request code.
        int notificationId = rand.nextInt();
        final String title = context.getString(R.string.restore_from_trash);
        showProgressWithIcon(context, notificationId, title, 0, bigIcon, R.drawable.ic_notification_restore_from_trash, new ArrayList<NotificationCompat.Action>());

        final StringBuilder errInfo = new StringBuilder();
        Bundle result = new Bundle();

        ArrayList<String> fileList = new ArrayList<>();
        boolean filesOK = false;

        if (list != null) {
            List<String> from = list.paths;
            if (from != null && from.size() > 0) {
                filesOK = true;
                // Drops nulls and duplicates while keeping first-seen order.
                for (String file : from) {
                    if (file != null && !fileList.contains(file)) {
                        fileList.add(file);
                    }
                }
            } else {
                Log.e(LOG_TAG, "from is null");
            }
        } else {
            Log.e(LOG_TAG, "list is null");
        }

        // Opened before the branch; each branch closes it.
        SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
        TrashItemDao messageDao = DatabaseFactory.create(db).trashItemDao;

        // Counts deduplicated paths, including ones that turn out missing, so intermediate
        // percentages can stay below 100.
        final int total = fileList.size();

        if (filesOK && total >= 1) {
                ArrayList<Message2> successTrashItems = new ArrayList<>();
                boolean allMoveOK = true;
                int movedCount = 0;
                for (String filePath : fileList) {

                    File fileToMove = null;

                    try {
                        fileToMove = new File(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Missing items are skipped and do not affect allMoveOK.
                    if (null == fileToMove || !fileToMove.exists()) {
                        continue;
                    }
                    boolean moveFileError = false;

                    // look up the trash record by its path in the trash
                    QueryBuilder<Message2> queryBuilder = messageDao.queryBuilder();
                    // The passed path must match the stored string exactly; TrashMoveOpt stores
                    // absolute paths.
                    WhereCondition condition = TrashItemDao.Properties.PathInTrash.eq(filePath);
                    queryBuilder.where(condition);

                    List<Message2> resultList = queryBuilder.list();
                    // No record means no known original location. It counts as a failure but adds
                    // no line to errInfo.
                    if (resultList.isEmpty()) {
                        //something wrong
                        DebugLog.log("error original not found: ", filePath, LOG_TAG);
                        allMoveOK = false;
                        continue;
                    }

                    // If several records match, the first one returned is used.
                    Message2 message = resultList.get(0);
                    String subject = message.getBody();
                    if (TextUtils.isEmpty(subject)) {
                        //something wrong
                        DebugLog.log("error original empty: ", filePath, LOG_TAG);
                        allMoveOK = false;
                        continue;
                    }

                    File toFile = new File(subject);


                    String parentDir = FileUtil.getParentPath(subject);
                    String name = FileUtil.getFileName(subject);

                    // name taken: append a counter before the extension
                    long index = 1;
                    while (toFile.exists()) {
                        String newName;
                        if (name != null && name.contains(".")) {
                            int indexOf = name.indexOf(".");
                            StringBuilder sb = new StringBuilder();
                            sb.append(name, 0, indexOf);
                            sb.append(" ");
                            sb.append(index);
                            sb.append(name.substring(indexOf));
                            newName = sb.toString();
                        } else {
                            newName = name + " " + index;
                        }
                        toFile = new File(parentDir, newName);
                        index += 1;
                    }


                    boolean movedSuccess = false;
                    Path path = null;
                    try {
                        // Files.move without options refuses an existing target, which the loop
                        // above has ruled out.
                        path = Files.move(fileToMove.toPath(), toFile.toPath());
                        if (path != null && Files.exists(path)) {
                            movedSuccess = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fallbacks in order: File.renameTo, then commons-io moveDirectory or
                    // moveFile, which can copy and delete when a plain rename is not possible.
                    if (!movedSuccess) {
                        try {
                            movedSuccess = fileToMove.renameTo(toFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!movedSuccess) {
                        if (fileToMove.isDirectory()) {
                            try {
                                FileUtils.moveDirectory(fileToMove, toFile);
                                movedSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                FileUtils.moveFile(fileToMove, toFile);
                                movedSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    moveFileError = !movedSuccess;

                    if (movedSuccess) {
                        String toPath = toFile.getAbsolutePath();
                        Log.d(LOG_TAG, "renameTo: " + filePath + " => " + toPath);

                        // Unlike TrashMoveOpt, these UriItems carry no title. They mark the
                        // restored item's folder and the trash folder it left.
                        if (!TextUtils.isEmpty(parentDir)) {
                            UriItem uriItem = new UriItem();
                            uriItem.subtitle = parentDir;
                            uriItem.selected = true;
                            EventBus.getInstance().post(uriItem);
                        }
                        FileMovedEvent fileMovedEvent = new FileMovedEvent(filePath, toPath);

                        EventBus.getInstance().post(fileMovedEvent);

                        //old path
                        String parent = fileToMove.getParent();
                        if (parent != null) {
                            UriItem uriItem = new UriItem();
                            uriItem.subtitle = parent;
                            uriItem.selected = true;
                            EventBus.getInstance().post(uriItem);
                        }

                        try {
                            // A failed delete is only printed; the record is still counted as
                            // restored.
                            messageDao.delete(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Collected for the batch delete after the loop, even though it was
                        // already deleted above.
                        successTrashItems.add(message);

                        movedCount++;
                        // Example: the 2nd of 5 restores shows 2*100/5 = 40 percent.
                        if (System.currentTimeMillis() - lastProgressTime > 125) {
                            showProgressWithIcon(context, notificationId, filePath, movedCount * 100 / total,
                            bigIcon, R.drawable.ic_notification_restore_from_trash, null);
                            lastProgressTime = System.currentTimeMillis();
                        }


                    } else {
                        // One line per failed move, naming the path in the trash.
                        errInfo.append("restore from trash failed:");
                        errInfo.append(filePath);
                        errInfo.append("\n");
                        DebugLog.log(new StringBuilder("restore from trash failed:"), filePath, LOG_TAG);
                    }
                    allMoveOK = allMoveOK && !moveFileError;
                }

                // The batch delete and the single StatusCodes post run only if at least one item
                // was restored.
                if (!successTrashItems.isEmpty()) {
                    messageDao.deleteInTx(successTrashItems);

                    StatusCodes statusCodes = new StatusCodes(10701);
                    EventBus.getInstance().post(statusCodes);
                }

                // On full success the notification shows 100 with a check mark and is cancelled
                // after 3000 ms. Otherwise it stays, shows errInfo, and opens InfoActivity with
                // the same text when tapped.
                if (allMoveOK) {
                    showProgress(context, notificationId, PathUtils.appendSuffix(title, "  ✅"), "", 100, bigIcon, R.drawable.ic_notification_restore_from_trash, null);
                    cancelDelayed(context, notificationId, 3000);
                } else {
                    NotificationCompat.Builder notificationBuilder = showProgress(context, notificationId, PathUtils.appendSuffix(title, " ❌"),
                    errInfo.toString(),
                    movedCount * 100 / total, bigIcon, R.drawable.ic_notification_restore_from_trash, null);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.clearActions();
                    Intent queueIntent = new Intent(context, InfoActivity.class);
                    queueIntent.putExtra("title", "❌ " + title);
                    queueIntent.putExtra("info", errInfo.toString());
                    PendingIntent pendingIntent = PendingIntent.getActivity(context,
                            rand.nextInt(), queueIntent, PENDING_INTENT_FLAGS);
                    notificationBuilder.setContentIntent(pendingIntent);
                    showBuilder(context, notificationId, notificationBuilder);

                }
            // True only if every listed item that still existed was restored.
            result.putBoolean("boolean", allMoveOK);
            IoUtil.closeQuietly(db);

        } else {
            // Reached when no usable list arrived (false). It is also reached when every listed
            // path was null: filesOK is then true and total 0, so true is returned with nothing
            // restored.
            result.putBoolean("boolean", filesOK);
            try {
                db.close();
            } catch (Throwable e) {
                CrashHandler.reportToCrashlytics(e);
                e.printStackTrace();
            }

        }
        return result;

    }


}
