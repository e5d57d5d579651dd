/*
 * Moves files and folders into a hidden trash folder at the root of their storage volume, and
 * lists what those trash folders hold. execute takes a FilesList from ParcelCache using the UUID
 * passed under FILE_PATH_LIST_KEY. For each path it picks the volume's trash folder with
 * getTrashDir, renames the target if the name is taken, and tries three move strategies in turn.
 * It posts events for each move and inserts one trash record per moved item in a single
 * transaction. queryTrashItems reads those records back, deletes the ones whose trashed file is
 * gone, adds untracked entries found in the trash folders, and sums their sizes with FastVisit.
 * Progress and outcome go to one notification whose id is random per execute call.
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

import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.TrashItemDao;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.FileUtils;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import app.copy.VolumeInfo;
import app.logging.DebugLog;
import app.event.EventBus;
import app.event.FileMovedEvent;
import app.event.StatusCodes;
import app.event.UriItem;
import app.io.IoUtil;
import app.model.DaoMaster;
import app.model.Message2;
import text.PathJoiner;
import util.PathUtils;
import exception.RequestException;
import app.task.CancelToken;
import app.ui2.FileItemFactory;

public class TrashMoveOpt extends BaseNotifier {

    public static final String LOG_TAG = "TrashGreenDaoOpt";
    /**
     * Millisecond precision, so a retry in a later millisecond yields a different collision
     * suffix.
     */
    public static final String DATE_FORMAT_PATTERN = "yyyyMMdd_HHmmss_SSS";

    /**
     * Bundle key whose value is the ParcelUuid of the cached FilesList; TrashRestoreOpt reads the
     * same key.
     */
    public static final String FILE_PATH_LIST_KEY = "filePathList";

    /**
     * Set from FilesList.path in execute and sent as the title of every UriItem; keeps its
     * previous value when no list arrives.
     */
    public String trashPath = "";
    /**
     * Throttles progress updates to at most one per 125 ms. It starts at construction time, so a
     * move finishing within 125 ms of construction shows no intermediate update.
     */
    public long lastProgressTime = System.currentTimeMillis();
    public final CancelToken dispatcher = new CancelToken();


    /**
     * trashFiles holds entries backed by a trash record (isShow TRUE, time = trash time,
     * attachedFilePath = original path). otherFiles holds untracked entries found in the trash
     * folders (isShow FALSE, time 0). dirPaths holds the folders scanned, and totalSize is the
     * size reported by the walk over both lists.
     */
    public static class TrashQueryResult {
        public Set<String> dirPaths = new HashSet<>();
        public ArrayList<FileItem> trashFiles = new ArrayList<>();
        public ArrayList<FileItem> otherFiles = new ArrayList<>();
        public long totalSize = 0;
    }

    /**
     * Returns null when neither a record-backed nor an untracked entry exists. If an exception
     * occurs, whatever was filled in so far is returned.
     */
    public static TrashQueryResult queryTrashItems(@androidx.annotation.NonNull Context context) {

        TrashQueryResult ret = new TrashQueryResult();
        final Long ZERO = Long.valueOf(0);
        final boolean isShowHidden = StringUtils2.isShowHidden();

        final Locale locale = Locale.getDefault();

        SQLiteDatabase db = null;
        try {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null, 0);
            db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            TrashItemDao messageDao = daoMaster.newSession().trashItemDao;

            List<Message2> messages = messageDao.loadAll();

            HashSet<String> trashFilesPaths = new HashSet<>();
            HashSet<String> allTrashPaths = new HashSet<>();
            HashSet<String> trashDirs = new HashSet<>();

            // A probe path under the storage root lets getTrashDir resolve the primary volume's
            // trash folder even when there are no records; that call may create the folder and its
            // .nomedia file.
            String testFile = new File(FileUtil.getStorageRoot(), "test").getAbsolutePath();
            String trashDir = getTrashDir(testFile, context);
            if (!TextUtils.isEmpty(trashDir)) {
                trashDirs.add(trashDir);
            }

            if (messages != null) {
                List<Message2> toDeleteList = new ArrayList<>();
                // Record fields as written by execute: subject = path in trash, senderId = move
                // time, body = original path, status = trash folder. A record whose trashed file
                // no longer exists is queued for deletion.
                for (Message2 message : messages) {
                    String subject = message.getSubject();
                    if (FileUtil2.fileExists(subject)) {
                        // Several records with the same trashed path give a single FileItem; the
                        // first record wins.
                        if (!trashFilesPaths.contains(subject)) {
                            trashFilesPaths.add(subject);
                            File file = new File(subject);
                            FileItem fileItem = FileItemFactory.createFileItem(file, null, isShowHidden, false, true, true, locale);
                            fileItem.time = ZERO;
                            // A record without senderId keeps time 0.
                            Long trashTime = message.getSenderId();
                            if (trashTime != null) {
                                fileItem.time = trashTime;
                            }
                            fileItem.isShow = Boolean.TRUE;
                            fileItem.attachedFilePath = message.getBody();
                            ret.trashFiles.add(fileItem);
                        }

                        // The record's trash folder is added even for duplicate subjects; the set
                        // keeps each folder once.
                        String recordTrashDir = message.getStatus();
                        if (FileUtil2.fileExists(recordTrashDir)) {
                            trashDirs.add(recordTrashDir);
                        }
                    } else {
                        toDeleteList.add(message);
                    }
                }
                if (!toDeleteList.isEmpty()) {
                    // Stale records are removed in one transaction, so each call also prunes the
                    // table.
                    messageDao.deleteInTx(toDeleteList);
                }
            }

            for (String dir : trashDirs) {
                File[] files = FileUtil2.listFilesNioPath(dir);
                for (File file : files) {
                    // The folder's .nomedia marker (see getTrashDir) is no trashed file.
                    if (".nomedia".equals(file.getName())) continue;
                    String filePath = file.getAbsolutePath();
                    // Entries already backed by a record stay out of otherFiles. allTrashPaths
                    // stops an entry from being added twice when the same folder is listed under
                    // two strings.
                    if (!trashFilesPaths.contains(filePath) && !allTrashPaths.contains(filePath)) {

                        allTrashPaths.add(filePath);

                        FileItem fileItem = FileItemFactory.createFileItem(file, null, isShowHidden, false, true, true, locale);
                        fileItem.time = ZERO;
                        fileItem.isShow = Boolean.FALSE;
                        ret.otherFiles.add(fileItem);
                    }
                }
            }
            if (trashFilesPaths.isEmpty() && allTrashPaths.isEmpty()) {
                return null;
            }

            // The trashDirs set itself is handed over, so it is not cleared below with the other
            // sets.
            ret.dirPaths = trashDirs;

            ArrayList<String> allList = new ArrayList<>(trashFilesPaths);
            allList.addAll(allTrashPaths);
            // Walks record-backed and untracked paths together. Only onWalkFinished is used, to
            // keep totalFileSize; onProgress does nothing.
            FastVisit fastVisit = new FastVisit(allList, null, false, false);
            fastVisit.walkListener = new FastVisit.WalkListener() {

                @Override
                public void onProgress(@androidx.annotation.Nullable String file, int dirNum, int fileNum, long fakeSize) {

                }

                @Override
                public void onWalkFinished(@androidx.annotation.NonNull List<? extends File> files, @androidx.annotation.NonNull Map<String, ? extends List<File>> dirFileMap, @androidx.annotation.NonNull List<String> dirList, @androidx.annotation.NonNull List<String> dirList2, @androidx.annotation.NonNull List<String> dirEmpty, long totalFileSize, long lastModified, long used) {
                    ret.totalSize = totalFileSize;
                }
            };

            fastVisit.walk(true);

            trashFilesPaths.clear();
            allTrashPaths.clear();
            allList.clear();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early null return.
            IoUtil.closeQuietly(db);
        }
        return ret;
    }


    /**
     * Returns the ".fvTrash" folder at the root of the first storage volume whose path is a string
     * prefix of the file's parent, creating that folder and a .nomedia file inside it. Example:
     * volume "/storage/emulated/0" and file "/storage/emulated/0/Download/a.txt" give parent
     * ".../Download" and the result "/storage/emulated/0/.fvTrash". Returns null for a null or
     * empty input, when no volume matches, or when the parent is already that trash folder.
     */
    public static String getTrashDir(String filePath, Context context) {
        String trashDirPath = null;
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return trashDirPath;
        }

        vFISHv app = vFISHv.getInstance();

        ArrayList<VolumeInfo> storageVolumes = FileUtil2.getStorageVolumeInfos(app);

        for (VolumeInfo volume : storageVolumes) {
            String path = volume.path;
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // A volume whose path equals the file itself is skipped, so a volume root is never
            // trashed into its own trash folder.
            if (TextUtils.equals(filePath, path)) {
                //root
                continue;
            }

            String realPath = FileUtil.getParentPath(filePath);
            // The parent must lie under this volume; otherwise the next volume is tried.
            if (null == realPath || (!TextUtils.equals(realPath, path) && !realPath.startsWith(path))) {
                continue;
            }
            File trashDir = new File(path, ".fvTrash");
            if (!trashDir.exists()) {
                try {
                    // A failed mkdirs is only printed; the path is still returned, and the later
                    // move then fails for lack of a folder.
                    trashDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //hidden from media scanning
            File nomedia = new File(trashDir, ".nomedia");
            FileUtil.createNewFileSafe(nomedia);

            // An item directly inside the trash folder gets null, which execute counts as a
            // failure instead of moving it again.
            boolean sameDir = FileUtil.isSamePath(realPath, trashDir.getAbsolutePath());
            if (sameDir) {
                return trashDirPath;
            }

            trashDirPath = trashDir.getAbsolutePath();
            break;
        }

        return trashDirPath;
    }

    /**
     * Long.MIN_VALUE gives "". The threetenbp formatter is tried first, and SimpleDateFormat with
     * the same pattern is used when conversion gave null or an empty string.
     */
    public static String formatTimestamp(long timestamp) {
        String dateStr = "";
        if (timestamp == Long.MIN_VALUE) {
            return dateStr;
        }
        final Locale locale = Locale.getDefault();
        org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern(DATE_FORMAT_PATTERN, locale);

        org.threeten.bp.LocalDateTime dateTime = FileUtil2.toLocalDateTime(timestamp);
        if (dateTime != null) {
            dateStr = dateTime.format(formatter);
        }

        if (TextUtils.isEmpty(dateStr)) {
            Date date = new Date();
            date.setTime(timestamp);
            SimpleDateFormat simpledateformat = new SimpleDateFormat(DATE_FORMAT_PATTERN, locale);
            dateStr = simpledateformat.format(date);
        }
        return dateStr;
    }


    /**
     * Returns a Bundle whose "boolean" entry is true only if every listed item that still existed
     * was moved. Missing items are skipped without counting as failures.
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException {

        Bundle params = request.params;
        ParcelUuid parcelUuid = params.getParcelable(FILE_PATH_LIST_KEY);
        ParcelCache pCache = ParcelCache.getInstance();
        FilesList list = null;
        if (parcelUuid != null) {
            // The list is fetched with remove, so trashPath and the paths come from one hand-over.
            list = (FilesList) pCache.remove(parcelUuid.getUuid());
            if (list != null) {
                trashPath = list.path;
            }
        }

        final Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        Random rand = new Random(System.currentTimeMillis());
        // One random id per call, so every update of this run replaces the same notification. rand
        // also supplies the PendingIntent request code on failure.
        int notificationId = rand.nextInt();

        final String title = context.getString(R.string.move_to_trash);
        showProgressWithIcon(context, notificationId, title, 0, bigIcon, R.drawable.ic_notification_trash, new ArrayList<NotificationCompat.Action>());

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

        // Counts deduplicated paths, including ones that turn out missing. With 4 paths and 1
        // missing, progress stops at 75 until the final 100.
        final int total = fileList.size();


        if (filesOK && total >= 1) {
                ArrayList<Message2> successTrashItems = new ArrayList<>();
                boolean deletedOK = true;
                int movedCount = 0;
                for (String filePath : fileList) {

                    File fileToTrash = null;

                    try {
                        fileToTrash = new File(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null == fileToTrash || !fileToTrash.exists()) {
                        continue;
                    }
                    boolean moveFileError = false;

                    String subject = fileToTrash.getName();
                    // Despite the name, this is the item's original absolute path; it is stored as
                    // the record's body.
                    String filePathInTrash = fileToTrash.getAbsolutePath();
                    File parent = fileToTrash.getParentFile();
                    String parentPath = null;
                    if (parent != null && parent.exists()) {
                        parentPath = parent.getAbsolutePath();
                    }
                    File toFile = null;
                    String trashDir = getTrashDir(filePathInTrash, context);
                    // No trash folder means no volume matched or the item is already in the trash.
                    // It counts as a failure but adds no line to errInfo.
                    if (TextUtils.isEmpty(trashDir)) {
                        deletedOK = false;
                        DebugLog.log("error trash: ", trashDir, LOG_TAG);
                        continue;
                    }
                    toFile = new File(trashDir, subject);
                    // name taken: insert a timestamp before the extension
                    while (toFile.exists()) {
                        String timestamp = formatTimestamp(System.currentTimeMillis());
                        if (subject != null && subject.contains(".")) {
                            int indexOf = subject.indexOf(".");
                            StringBuilder sb = new StringBuilder();
                            sb.append(subject, 0, indexOf);
                            sb.append("_");
                            sb.append(timestamp);
                            sb.append(subject.substring(indexOf));
                            toFile = new File(trashDir, sb.toString());
                        } else {
                            toFile = new File(trashDir, PathJoiner.join(subject, "_", timestamp));
                        }
                    }


                    boolean movedSuccess = false;
                    Path path = null;
                    try {
                        // Files.move without options refuses an existing target, which the loop
                        // above has ruled out.
                        path = Files.move(fileToTrash.toPath(), toFile.toPath());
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
                            movedSuccess = fileToTrash.renameTo(toFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!movedSuccess) {
                        if (fileToTrash.isDirectory()) {
                            try {
                                FileUtils.moveDirectory(fileToTrash, toFile);
                                movedSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                FileUtils.moveFile(fileToTrash, toFile);
                                movedSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    moveFileError = !movedSuccess;

                    if (movedSuccess) {
                        String toPath = toFile.getAbsolutePath();
                        Log.d(LOG_TAG, "renameTo: " + filePathInTrash + " => " + toPath);

                        // Two UriItems mark the trash folder and the old parent folder, both
                        // titled with trashPath, around a FileMovedEvent from old to new path.
                        UriItem uriItem = new UriItem();
                        uriItem.subtitle = trashDir;
                        uriItem.title = trashPath;
                        uriItem.selected = true;
                        EventBus.getInstance().post(uriItem);
                        FileMovedEvent fileMovedEvent = new FileMovedEvent(filePath, toFile.getAbsolutePath());

                        EventBus.getInstance().post(fileMovedEvent);
                        if (parentPath != null) {
                            uriItem = new UriItem();
                            uriItem.title = trashPath;
                            uriItem.selected = true;
                            uriItem.subtitle = parentPath;
                            EventBus.getInstance().post(uriItem);
                        }
                        Message2 message = new Message2();
                        /*
                        senderId: time of the move
                        body: original path
                        subject: path in trash
                        status: trash dir
                         */
                        long time = System.currentTimeMillis();
                        message.senderId = time;
                        message.body = filePathInTrash;
                        message.subject = toPath;
                        message.status = trashDir;

                        successTrashItems.add(message);

                        movedCount++;
                        // Example: the 3rd of 8 moves shows 3*100/8 = 37 percent.
                        if (System.currentTimeMillis() - lastProgressTime > 125) {
                            showProgressWithIcon(context, notificationId, filePath, movedCount * 100 / total, bigIcon, R.drawable.ic_notification_trash, null);
                            lastProgressTime = System.currentTimeMillis();
                        }


                    } else {
                        // One line per failed move: "move failed:<original> => <trash folder>".
                        StringUtils2.appendAll(errInfo, "move failed:", filePathInTrash, " => ", trashDir);
                        errInfo.append("\n");
                        Log.e(LOG_TAG, "trash failed:" + filePathInTrash);
                    }
                    deletedOK = deletedOK && !moveFileError;
                }

                // Records are inserted only after the loop, in one transaction. Items moved before
                // an interruption have no record and show up in queryTrashItems as otherFiles.
                if (!successTrashItems.isEmpty()) {
                    messageDao.insertInTx(successTrashItems);

                    StatusCodes statusCodes = new StatusCodes(10700);
                    EventBus.getInstance().post(statusCodes);
                }

                // On full success the notification shows 100 with a check mark and is cancelled
                // after 3000 ms. Otherwise it stays, shows errInfo, and opens InfoActivity with
                // the same text when tapped.
                if (deletedOK) {
                    showProgress(context, notificationId, PathUtils.appendSuffix(title, "  ✅"), "", 100, bigIcon, R.drawable.ic_notification_trash, null);
                    cancelDelayed(context, notificationId, 3000);
                } else {
                    NotificationCompat.Builder notificationBuilder = showProgress(context, notificationId, PathUtils.appendSuffix(title, " ❌"),
                    errInfo.toString(),
                    movedCount * 100 / total, bigIcon, R.drawable.ic_notification_trash, null);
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
            result.putBoolean("boolean", deletedOK);
            IoUtil.closeQuietly(db);

        } else {
            // Reached when no usable list arrived (false). It is also reached when every listed
            // path was null: filesOK is then true and total 0, so true is returned with nothing
            // moved.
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
