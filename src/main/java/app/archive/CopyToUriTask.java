/*
 * Copies a list of local files and folders into a document-tree Uri and reports progress in a
 * notification that has a cancel action. execute reads the source paths from a database table and
 * pre-walks them to total their size. It then copies each item through DocumentViewModel and a
 * ContentResolver output stream, and always ends by calling finish. The progress fields on the
 * instance (copiedBytes, lastSpeed, copiedCount, lastUpdateTime, frameIndex, cancelled) are shared
 * by execute, its two listeners and copyFileToUri. The cancel receiver is registered before the
 * copy starts and unregistered in finish from a finally block.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import cn.talbetor.greendao.SelectionFileDao;
import app.norvavan.SAFLoaderHelper;
import app.event.EventBus;
import app.event.UriItem;
import cn.talbetor.common.IntentFactory;
import app.io.IoUtil;
import app.logging.DebugLog;
import app.model.Tag;
import androidx.core.app.NotificationCompat;
import util.PathUtils;
import app.copy.FileUtil2;
import exception.RequestException;
import cn.talbetor.common.StringUtils2;
import app.garvarex.DocumentViewModel;

import text.PathBuilder;

/**
 * execute resets copiedCount and lastUpdateTime, but copiedBytes, startTime, totalSize and
 * frameIndex keep their values, so repeated calls on one instance carry them over.
 */
public class CopyToUriTask extends BaseNotifier {
    /**
     * The receiver's filter and the cancel PendingIntent both use this action string, so a tap on
     * the notification button reaches cancelReceiver.
     */
    public static final String ACTION_COPY_TO_URI = "com.tellevo.file.action.copy2uri";
    public static final String KEY_OPERATE = "operate";
    public static final String KEY_FROM_LIST = "fromList";
    public static final String TAG = "Copy2UriOper";
    public static final String KEY_TO_URI = "toUri";
    public static final String KEY_OVERRIDE = "override";
    /**
     * Holds the notificationId in the cancel intent, so a broadcast from one task's notification
     * does not cancel another task.
     */
    private static final String KEY_TASK_ID = "taskId";
    /**
     * Of these operation codes, cancelReceiver acts only on OP_CANCEL.
     */
    public static final int OP_CANCEL = 1;
    public static final int OP_RETRY = 2;
    public static final int OP_NOTIFY = 3;
    /**
     * Total bytes found by the pre-walk. While it stays 0, progress falls back to the count of
     * finished items.
     */
    public long totalSize = 0;
    public float speedKbPerSecond = 0;
    public long lastSpeed = 0;
    /**
     * Long.MIN_VALUE marks that no file has been fully copied yet. copyFileToUri replaces it with
     * the start time of the first complete copy, and speed is measured from that point.
     */
    public long startTime = Long.MIN_VALUE;
    public long copiedBytes = 0;
    /**
     * Used to throttle notification updates to at most one every 125 ms. Updates that fall inside
     * the window are dropped, not queued.
     */
    public long lastUpdateTime = System.currentTimeMillis();

    /**
     * Index into NotificationOperation.MOON_FRAMES_ALIAS. It advances once per throttled update
     * and wraps at the array length.
     */
    public int frameIndex = 0;
    public int copiedCount = 0;
    /**
     * Volatile because the receiver writes it and the walk and copy loops, which poll it, may run
     * on another thread.
     */
    public volatile boolean cancelled = false;
    /**
     * Seeded from the clock. The same value serves as the notification id, the PendingIntent
     * request code and the task id extra.
     */
    public final int notificationId = new Random(System.currentTimeMillis()).nextInt();
    public Uri targetUri = null;

    public final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (ACTION_COPY_TO_URI.equals(act)) {
                int operate = intent.getIntExtra(KEY_OPERATE, -1);
                // The default value of getIntExtra is notificationId itself, so an OP_CANCEL
                // intent with no task id extra still cancels this task.
                if (operate == OP_CANCEL && intent.getIntExtra(KEY_TASK_ID, notificationId) == notificationId) {
                    cancelled = true;
                }
            }
        }
    };

    /**
     * Returns a Bundle whose "boolean" entry is false when the selection is null or empty or the
     * target is not a Uri. Otherwise the entry is true once the copy loop and finish have run,
     * even after a cancel.
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        Bundle bundle = new Bundle();

        //1. 获取参数,待拷贝文件列表
        Parcelable o = request.params.getParcelable(KEY_TO_URI);
        // Any other Parcelable, or none at all, leaves targetUri null, and execute then returns
        // false after the database step.
        if (o instanceof Uri) {
            targetUri = (Uri) o;
        }
        // getBoolean yields false when the key is missing, so overwriting is off unless the caller
        // asks for it.
        Boolean o1 = request.params.getBoolean(KEY_OVERRIDE);
        Boolean isOverride = o1;
        ArrayList<String> fromList = new ArrayList<>();
        {
            //从数据库中读取待拷贝文件路径, 添加到 fromList 中.
            SQLiteDatabase sqLiteDatabase = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
            SelectionFileDao tagDao = DatabaseFactory.create(sqLiteDatabase).selectionFileDao;
            // Each row's tag name is taken as a source path. Null names are skipped, and repeated
            // names are kept once, so two rows with "/a/b" give one entry.
            List<Tag> list = tagDao.loadAll();
            boolean needCopy = false;
            if (list != null) {
                for (Tag e : list) {
                    String tagName = e.getTagName();
                    if (tagName != null && !fromList.contains(tagName)) {
                        fromList.add(tagName);
                    }
                }
                tagDao.detachAll();
                needCopy = true;
                // The result is emitted only when loadAll returned a list, even an empty one, and
                // before the database is closed.
                ResultUtil.emitResult(10100, EventBus.getInstance());
            }
            try {
                // A failure while closing is reported and printed but does not stop the task.
                sqLiteDatabase.close();
            } catch (Throwable t) {
                CrashHandler.reportToCrashlytics(t);
                t.printStackTrace();
            }

            // needCopy is false only when loadAll returned null. An empty list passes this check
            // and is caught by the next one.
            if (!needCopy) {
                bundle.putBoolean("boolean", false);
                return bundle;
            }
            if (fromList.isEmpty()) {
                bundle.putBoolean("boolean", false);
                return bundle;
            }
        }

        //2.目标地址错误
        if (targetUri == null) {
            bundle.putBoolean("boolean", false);
            return bundle;
        }

        final Thread currentThread = Thread.currentThread();
        currentThread.setPriority(Thread.NORM_PRIORITY);
        //3.预先显示 通知 进度 0
        copiedCount = 0;
        // totalCount is at least 1 here, because an empty list has already returned, so every
        // copiedCount * 100 / totalCount below is defined. With 3 items and 1 copied it gives 33.
        int totalCount = fromList.size();
        String notificationTitle = context.getString(R.string.copy);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        lastUpdateTime = System.currentTimeMillis();
        String displayName = null;
        {
            try {
                Log.e(TAG, "copy to: " + targetUri);
                // The readable path of the target. If resolving it fails or yields null, "/" is
                // used, so the later contains() call never sees null.
                displayName = DocumentViewModel.getPath(context, targetUri);
            } catch (Exception e) {
                com.tellevo.file.CrashHandler.reportToCrashlytics(e);
                e.printStackTrace();
            }
            if (displayName == null) {
                displayName = "/";
            }
        }

        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        // The request code and the task id extra are this task's notificationId. cancelReceiver
        // only acts on OP_CANCEL for this task, and it only sets the flag that the loops poll.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, IntentFactory.createIntent(ACTION_COPY_TO_URI, KEY_OPERATE, OP_CANCEL).putExtra(KEY_TASK_ID, notificationId), PENDING_INTENT_FLAGS);
        String cancelText = context.getString(R.string.cancel);
        actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, pendingIntent));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COPY_TO_URI);
        // Registered just before the try block, so the finally block's call to finish always
        // unregisters it.
        AppUtil.registerReceiver(context, cancelReceiver, intentFilter, true);
        try {

        // Both callbacks go to updateProgress. onFileCopied is never called from this class, only
        // onCopyFinished is.
        final CopyListener copyListener = new CopyListener() {
            @Override
            public void onFileCopied(String path, Uri finalUri, long size) {
                updateProgress(finalUri);
            }

            @Override
            public void onCopyFinished(String path, Uri finalUri, boolean success) {
                updateProgress(finalUri);
            }

            void updateProgress(Uri finalUri) {
                // Directory or document Uris that failed to be created arrive as null and leave
                // the notification unchanged.
                if (finalUri == null) {
                    return;
                }
                if (System.currentTimeMillis() - lastUpdateTime > 125) {
                    // The icon frame for this update is chosen here, and frameIndex then moves to
                    // the next one modulo the frame count.
                    final String[] frames = NotificationOperation.MOON_FRAMES_ALIAS;
                    String moon = frames[frameIndex];
                    frameIndex++;
                    frameIndex = frameIndex % frames.length;
                    String frameText = notificationTitle;
                    String filePath = null;
                    try {
                        filePath = DocumentViewModel.getPath(context, finalUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String totalText = "";
                    // When the Uri resolves to a path, that path is shown as the content text.
                    // Otherwise the raw Uri path is shown and its last segment is added to the
                    // title.
                    if (filePath != null) {
                        totalText = FileUtil2.toDisplayPath(filePath);
                        // The speed and byte totals are added only after at least one complete
                        // file has raised copiedBytes above zero.
                        if (copiedBytes > 0) {
                            String lastSpeedText = FileUtil.formatFileSize(lastSpeed) + "/s";
                            StringBuilder builder = PathBuilder.create(moon);
                            StringUtils2.appendAll(builder, notificationTitle, " ", lastSpeedText, " ");
                            frameText = builder.append(FileUtil.formatFileSizeRaw(copiedBytes, 1)).toString();
                        }
                    } else {
                        totalText = "" + finalUri.getPath();
                        if (copiedBytes > 0) {
                            String lastSpeedText = FileUtil.formatFileSize(lastSpeed) + "/s";
                            StringBuilder builder = PathBuilder.create(moon);
                            StringUtils2.appendAll(builder, notificationTitle, " ", lastSpeedText, " ");
                            frameText = builder.append(FileUtil.formatFileSizeRaw(copiedBytes, 1)).toString();
                            if (totalText.contains("/")) {
                                // For example, a totalText of "/x/y/b.txt" adds " b.txt" to the
                                // title.
                                frameText = frameText + " " + totalText.substring(totalText.lastIndexOf("/") + 1);
                            }
                        }
                    }
                    // Progress by item count, replaced by progress by bytes once the pre-walk has
                    // set totalSize. For example, 512 bytes copied of 2048 gives 25.
                    int progress = copiedCount * 100 / totalCount;

                    if (totalSize > 0 && copiedBytes > 0) {//更细粒度的进度
                        progress = (int) (copiedBytes * 100.0F / totalSize);
                    }
                    showProgress(context, notificationId, frameText, totalText, progress, largeIcon, R.drawable.ic_notification_copy, null);
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        };

        // Only this first call passes the actions list, which attaches the cancel button. Later
        // calls pass null.
        showProgress(context, notificationId, notificationTitle, "", copiedCount * 100 / totalCount, largeIcon, R.drawable.ic_notification_copy, actions);

        //4. 遍历文件, 发动拷贝.
        final FastVisit fastVisit = new FastVisit(fromList, null, false, false);
        fastVisit.walkListener = new FastVisit.WalkListener() {
            @Override
            public void onWalkFinished(List<? extends File> files, Map<String, ? extends List<File>> pathToFile, List<String> dirList, List<String> fileList, List<String> emptyDirList, long total, long timestamp, long elapsedMs) {
                // Stores the total for byte-based progress and shows it, formatted, as the content
                // text.
                totalSize = total;
                int progress = copiedCount * 100 / totalCount;
                showProgress(context, notificationId, notificationTitle, FileUtil.formatFileSize(total), progress, largeIcon, R.drawable.ic_notification_copy, null);
            }

            @Override
            public void onProgress(String path, int pathCount, int fileCount, long totalSize) {
                // A cancel during the pre-walk stops the visit. The copy loop then sees the same
                // flag and copies nothing.
                if (cancelled) {
                    fastVisit.cancel();
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - lastUpdateTime > 125) {
                    showProgress(context, notificationId, notificationTitle, FileUtil.formatFileSize(copiedBytes) + " ...", copiedCount * 100 / totalCount, largeIcon, R.drawable.ic_notification_copy, null);
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        };
        fastVisit.walk(true);
        Log.i(TAG, "preCalcSize: " + totalSize);

        //取第一个文件所在的根目录.
        String sdcardRoot = null;
        String dir = displayName;
        boolean canUseSaf = SAFLoaderHelper.canUseSaf(dir);
        boolean savedToAppRoot = dir.contains(context.getPackageName());
        // Each source is copied in list order. The cancel flag is checked before every item and
        // before every child of a folder.
        for (String item : fromList) {
            if (cancelled) break;
            File smallFile;
            try {
                smallFile = new File(item);
            } catch (Exception e) {
                e.printStackTrace();
                smallFile = null;
            }
            // smallFile is null only when the File constructor threw.
            if (smallFile == null) continue;
            String smallFilePath = smallFile.getAbsolutePath();
            if (sdcardRoot == null) {
                sdcardRoot = FileUtil.getStorageRoot();
            }
            String smallFileName = smallFile.getName();
            {
                String frameText = notificationTitle + " " + FileUtil.formatFileSize(copiedBytes);
                showProgress(context, notificationId, frameText, item, copiedCount * 100 / totalCount, largeIcon, R.drawable.ic_notification_copy, null);
            }
            boolean copySuccess = false;
            // The item is handled in one of three ways: a regular file becomes one document, a
            // directory is rebuilt as a tree, and anything else counts as a failure.
            if (smallFile.isFile()) {
                long size = smallFile.length();
                long successSize = 0;

                String mimeType = FileUtil.guessMimeType(smallFileName);
                if (TextUtils.isEmpty(mimeType)) {
                    // An unknown extension falls back to the generic binary MIME type, so
                    // createDocument always receives a type.
                    mimeType = "application/octet-stream";
                }
                // With overwrite on, an existing entry of the same name in the target is looked up
                // and deleted before the new document is created.
                if (isOverride) {
                    Uri exists = DocumentViewModel.findDirectory(context, targetUri, smallFileName);
                    if (exists != null) {
                        DocumentViewModel.deleteDocument(context, exists);
                    }
                }
                Uri destUri = DocumentViewModel.createDocument(context, targetUri, mimeType, smallFileName, null);
                if (destUri != null) {
                    // A zero-length file opens no stream. successSize stays 0, which equals size,
                    // so an empty document counts as a success.
                    if (size > 0) {
                        successSize = copyFileToUri(context, smallFile, destUri);
                    }
                } else {
                    String msg = "create file failed " + smallFileName + " " + mimeType + "," + isOverride + " " + targetUri;
                    Log.e(TAG, msg);
                    CrashHandler.reportToCrashlytics(new Exception(msg));
                }
                // Success needs the created Uri and a returned byte count equal to the file
                // length. copyFileToUri returns -1 when it throws, so a thrown error always fails.
                if (destUri != null && successSize == size) {
                    copySuccess = true;
                }
                if (copySuccess) {
                    copyListener.onCopyFinished(null, destUri, true);
                } else {
                    String msg = "copy error: ";
                    DebugLog.log(msg, smallFilePath, TAG);
                }
            } else if (smallFile.isDirectory()) {
                // A directory item starts as successful. A missing top directory, or a child file
                // that cannot be created or whose copied length differs from its size, clears the flag.
                copySuccess = true;
                // Finds or creates the folder under the target that mirrors the source folder's
                // name. Files inside it are created relative to this Uri.
                Uri topDirUri = DocumentViewModel.findOrCreateDirectory(context, targetUri, smallFileName);
                if (topDirUri == null) {
                    String msg = "failed to createFolder or exits folder: " + smallFileName + " " + targetUri;
                    Log.e(TAG, msg);
                    CrashHandler.reportToCrashlytics(new Exception("getDir return null " + msg));
                    copySuccess = false;
                }
                // Children outside the source path prefix are logged and skipped without changing
                // copySuccess.
                for (File srcFile : FileLister.create(Collections.singletonList(smallFilePath), false)) {
                    if (cancelled) break;
                    String srcFilePath = srcFile.getAbsolutePath();
                    if (srcFilePath.startsWith(smallFilePath) && srcFilePath.length() >= smallFilePath.length()) {
                        boolean isDir = srcFile.isDirectory();
                        // The part of the path after the folder prefix. For "/s/docs" and
                        // "/s/docs/sub/a.txt" this is "/sub/a.txt" before trimRepeatedSlashes
                        // runs.
                        String srcFileName = srcFilePath.substring(smallFilePath.length());
                        srcFileName = FileUtil.trimRepeatedSlashes(srcFileName);
                        if (isDir) {
                            Uri newDirUri = targetUri;
                            // Subfolders are created from targetUri with the top folder's name in
                            // front, such as "docs/sub", rather than from topDirUri.
                            newDirUri = DocumentViewModel.createDirectory(context, newDirUri, smallFileName + "/" + srcFileName, null);
                            if (newDirUri == null) {
                                Log.e(TAG, "createDir error: " + newDirUri);
                            } else {
                                copyListener.onCopyFinished(null, newDirUri, true);
                            }
                        } else {
                            String fileName = srcFile.getName();
                            long size = srcFile.length();
                            long successSize = 0;
                            Uri parentDocumentUri = topDirUri;
                            // For a relative path of "sub/a.txt" the parent "sub" is created under
                            // topDirUri. An empty parent keeps the file directly in topDirUri.
                            if (srcFileName.contains("/")) {
                                String parent = srcFileName.substring(0, srcFileName.lastIndexOf('/'));
                                if (!TextUtils.isEmpty(parent)) {
                                    parentDocumentUri = DocumentViewModel.createDirectory(context, topDirUri, parent, null);
                                }
                            }
                            String mimeType = FileUtil.guessMimeType(fileName);
                            if (TextUtils.isEmpty(mimeType)) {
                                mimeType = "application/octet-stream";
                            }
                            Uri destUri = DocumentViewModel.createDocument(context, parentDocumentUri, mimeType, fileName, null);
                            if (destUri != null) {
                                if (size > 0) {
                                    successSize = copyFileToUri(context, srcFile, destUri);
                                }
                                // A single short or failed child marks the whole folder item as
                                // failed, but the remaining children are still copied.
                                if (successSize == size) {
                                    copyListener.onCopyFinished(null, destUri, true);
                                } else {
                                    copySuccess = false;
                                    Log.e(TAG, "copy failed: " + srcFilePath);
                                }
                            } else {
                                String msg = "failed to create " + fileName + " " + parentDocumentUri + " " + mimeType;
                                copySuccess = false;
                                Log.e(TAG, msg);
                                CrashHandler.reportToCrashlytics(new Exception(msg));
                            }
                        }
                    } else {
                        Log.e(TAG, "error:" + smallFilePath + "  " + srcFilePath);
                    }
                }
            } else {
                // This case covers a path that exists as neither a file nor a directory, for
                // example one deleted after it was selected.
                String msg = "??? not dir and not file:" + smallFilePath;
                Log.e(TAG, msg);
                CrashHandler.reportToCrashlytics(new Exception(msg));
                copySuccess = false;
            }
            // copiedCount counts only items that fully succeeded, so count-based progress reflects
            // successes, not attempts.
            if (!copySuccess) {
                String msg = "cp failed:";
                DebugLog.log(msg, smallFilePath, TAG);
            } else {
                copiedCount++;
                {
                    String frameText = notificationTitle + " " + FileUtil.formatFileSizeRaw(copiedBytes, 1);
                    showProgress(context, notificationId, frameText, item, copiedCount * 100 / totalCount, largeIcon, R.drawable.ic_notification_copy, null);
                }
            }
        }
        // After a cancel, a last update shows the cancel text with the count reached so far.
        if (cancelled) {
            {
                String frameText = notificationTitle + " " + context.getString(R.string.cancel);
                showProgress(context, notificationId, frameText, "", copiedCount * 100 / totalCount, largeIcon, R.drawable.ic_notification_copy, null);
            }
        }
        } finally {
            // Runs even when the copy throws, so the receiver, the notification and the refresh
            // event are always handled.
            finish(context);
        }
        bundle.putBoolean("boolean", true);
        return bundle;
    }

    /**
     * Callback used by execute's progress listener. src is passed as null at every call site in
     * this class.
     */
    public interface CopyListener {
        void onFileCopied(String src, Uri des, long length);

        void onCopyFinished(String src, Uri des, boolean success);
    }

    /**
     * Returns the byte count from copyStreamPlain, or -1 if opening or copying throws. The shared
     * byte and speed counters change only on a complete, non-empty copy.
     */
    public final long copyFileToUri(Context context, File smallFile, Uri destUri) {
        long size = smallFile.length();
        InputStream is = null;
        OutputStream os = null;
        ContentResolver contentResolver = context.getContentResolver();
        long r = -1;
        try {
            long copyStart = System.currentTimeMillis();
            is = new FileInputStream(smallFile);
            is = new BufferedInputStream(is);
            // The "rwt" mode truncates the document, so any earlier content at destUri is replaced
            // rather than appended to or partly overwritten.
            os = contentResolver.openOutputStream(destUri, "rwt");
            r = FileUtil.copyStreamPlain(is, os);
            long elapsedTime = System.currentTimeMillis() - copyStart;
            // Bytes are only counted when the whole file was copied. A partial copy leaves
            // copiedBytes and lastSpeed unchanged.
            if (size > 0 && r == size) {
                if (startTime == Long.MIN_VALUE) {
                    startTime = copyStart;
                }
                copiedBytes += r;
                long sinceStart = System.currentTimeMillis() - startTime;
                if (sinceStart > 0) {
                    // Average rate since the first complete copy began. For example, 2,048,000
                    // bytes over 1000 ms gives lastSpeed 2,048,000 B/s and speedKbPerSecond 2000.
                    lastSpeed = (long) (copiedBytes * 1000f / sinceStart);
                    speedKbPerSecond = lastSpeed * 1.0f / 1024;
                }
            }
        } catch (Throwable e) {
            CrashHandler.reportToCrashlytics(e);
            e.printStackTrace();
        } finally {
            // Output is closed first and input second. Both closes are quiet, so close errors
            // cannot replace the return value.
            IoUtil.closeQuietly(os);
            IoUtil.closeQuietly(is);
        }
        return r;
    }

    /**
     * Builds a folder with a random UUID name under "temp4copy" in the external cache directory.
     * It returns null only if an exception is thrown, and it does not check the results of mkdirs.
     */
    public final File createTempDir(Context context) {
        File file = null;
        try {
            String zipFilePath = UUID.randomUUID().toString();
            File dir = new File(context.getExternalCacheDir(), "temp4copy");
            dir.mkdirs();
            file = new File(dir, zipFilePath);
            file.mkdirs();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void finish(Context context) {
        if (cancelReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the exception is
                // caught and printed instead of ending finish early.
                context.unregisterReceiver(cancelReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Passes this task's notificationId and a 3000 ms delay to cancelDelayed.
        cancelDelayed(context, notificationId, 3000L);
        UriItem refreshEvent = new UriItem();
        refreshEvent.refresh = true;
        refreshEvent.uri = targetUri;
        // Posts a refresh event carrying targetUri so that listeners on the EventBus can update
        // their view of the destination.
        EventBus.getInstance().post(refreshEvent);
    }
}
