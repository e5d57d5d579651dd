/*
 * Runs one copy job from start to finish. The source paths are the tag names in the selection
 * table, and that table is cleared after reading. The job starts only if there are sources and the
 * target can be used. A FastVisit walk first totals the size of the sources, then each source is
 * copied as root or through FileUtil. The walk listener, the copy listener and a cancel receiver
 * share the instance fields for progress, throttling and cancellation. A final notification
 * reports cancel, success or the collected failures, and a UriItem for the target is posted on the
 * event bus.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileUtil;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;
import com.tellevo.file.activity.InfoActivity;
import com.tellevo.file.vFISHv;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.UriItem;
import app.model.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import app.logging.DebugLog;
import exception.RequestException;
import cn.talbetor.common.IntentFactory;

import util.PathUtils;
import root.DebugFlags;
import root.FileOps;
import cn.talbetor.common.StringUtils2;
import text.UrlBuilder;
import app.task.CancelToken;
import text.PathBuilder;
import cn.talbetor.greendao.SelectionFileDao;
import androidx.core.app.NotificationCompat;

public class CopyTask extends BaseNotifier {
    public static final String ACTION_COPY = "com.tellevo.file.action.copy";//取消任务的广播标识
    public static final String EXTRA_OPERATE = "operate";
    /**
     * 1:取消文件操作
     */
    public static final int STATE_ONE = 1;

    /**
     * The cancel receiver acts only on STATE_ONE, so broadcasts carrying this state or STATE_THREE
     * are ignored.
     */
    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;
    public static final String TAG_CP_GREEN = "cpGreen";
    public static final String EXTRA_TO_PATH = "toPath";
    public static final String EXTRA_FROM_LIST = "fromList";//源路径list
    /**
     * Total bytes of all sources, set when the size walk finishes; while it is 0 the copy percent
     * falls back to counting finished sources.
     */
    public long totalSize = 0;
    /**
     * Last notification refresh time. The walk listener and the copy listener share it, so
     * together they refresh at most once per 125 ms.
     */
    public long lastUpdateTime = System.currentTimeMillis();
    /**
     * Current frame in NotificationOperation.MOON_FRAMES_ALIAS, advanced on each throttled copy
     * update and wrapped by the array length.
     */
    public int frameIndex = 0;
    /**
     * Number of sources copied so far; a source found already in the target folder succeeds
     * without raising it.
     */
    public int copiedCount = 0;
    /**
     * Written by the cancel receiver and read by the copy loop and the walk listener; it is
     * volatile so the loop sees a write made on the receiver's thread.
     */
    public volatile boolean cancelled = false;
    /**
     * Handed to directory copies so a cancel can also stop a copy already in progress, which the
     * flag checked between sources cannot do.
     */
    public final CancelToken cancelSignal = new CancelToken();

    @Override
    public Bundle execute(final Context context, final Request request) throws RequestException {
        final StringBuilder info = new StringBuilder();
        Bundle bundle = new Bundle();
        final ArrayList<String> fromList;
        String toPath = request.params.getString(EXTRA_TO_PATH);
        // True when the target itself needs root; it can also become true later from a source
        // path.
        boolean suDo = needsRootAccess(toPath);
        boolean isFolder = false;
        File targetFolder = null;
        if (toPath != null) {
            try {
                targetFolder = new File(toPath);
                if (targetFolder.exists() && targetFolder.isDirectory()) {
                    isFolder = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no target path, targetFolder stays null and needsRootAccess returned false, so
            // the start check below still rejects the request.
            isFolder = true;
        }

        fromList = new ArrayList<>();

        SQLiteDatabase database = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
        SelectionFileDao tagDao = DatabaseFactory.create(database).selectionFileDao;
        // loadAll returns a raw list whose rows are read as Tag; tag names become the source
        // paths, skipping nulls and duplicates.
        List tagList = tagDao.loadAll();
        if (tagList != null) {
            for (Tag tag : (List<Tag>) tagList) {
                String tagName = tag.getTagName();
                if (tagName != null && !fromList.contains(tagName)) {
                    fromList.add(tagName);
                }
            }
            // tagDao.deleteAll() and result 10100 are reached only when the tag list is non-null.
            tagDao.deleteAll();

            ResultUtil.emitResult(10100, EventBus.getDefault());
        }else {
            // A null list leaves fromList empty, so the request is rejected below whatever this
            // flag holds.
            isFolder = false;
        }

        try {
            // A failure to close is reported and swallowed so it cannot stop the copy.
            database.close();
        } catch (Throwable e) {
            CrashHandler.reportToCrashlytics(e);
            e.printStackTrace();
        }

        // Copying starts only when at least one source exists and either root is needed for the
        // target or the target is an existing directory. Otherwise the request returns false
        // and shows no notification.
        if (fromList.size() >= 1 && (suDo || (targetFolder != null && isFolder))) {
        } else {
            bundle.putBoolean("boolean", false);
            return bundle;
        }

        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

        final Random numGen = new Random(System.currentTimeMillis());
        // A random id per run keeps runs in separate notifications and is also the cancel
        // PendingIntent request code, so each run gets its own PendingIntent.
        final int notificationId = numGen.nextInt();
        ArrayList<NotificationCompat.Action> iconArray = new ArrayList<>();
        // The cancel action carries STATE_ONE and this run's notificationId, and the receiver below
        // reacts only to that pair, so a cancel stops this copy alone.
        Intent intent = IntentFactory.createIntent(ACTION_COPY, EXTRA_OPERATE, STATE_ONE).putExtra("notificationId", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PENDING_INTENT_FLAGS);
        final String cancelTitle = context.getString(R.string.cancel);
        iconArray.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelTitle, pendingIntent));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COPY);
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_COPY.equals(intent.getAction())
                        && intent.getIntExtra("notificationId", notificationId) == notificationId) {
                    int state = intent.getIntExtra(EXTRA_OPERATE, -1);
                    switch (state) {
                        case STATE_ONE:
                            // The flag stops the walk and the loop between sources; the token
                            // reaches directory copies that are already running.
                            cancelled = true;
                            cancelSignal.cancel();
                            break;
                    }
                }
            }
        };
        // Registered here and unregistered only after the final notification, so cancel works
        // during the walk and during the whole copy.
        AppUtil.registerReceiver(context, mBroadcastReceiver, intentFilter, true);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        lastUpdateTime = System.currentTimeMillis();
        String appName = context.getString(R.string.app_name);
        final String copyTitle = context.getString(R.string.copy);
        showProgressWithIcon(context, notificationId, copyTitle, 0, largeIcon, R.drawable.ic_notification_copy, iconArray);

        final String toName = targetFolder != null ? targetFolder.getAbsolutePath() : toPath;

        // This is at least 1 because of the start check, so copiedCount * 100 / fromItemCount
        // cannot divide by zero; with 1 of 3 sources done it gives 33.
        final int fromItemCount = fromList.size();

        // Walks all sources before copying only to learn their total size for byte-based
        // percentages.
        FastVisit visit = new FastVisit(fromList, null, false, false);
        visit.walkListener = new FastVisit.WalkListener() {
            @Override
            public void onWalkFinished(@androidx.annotation.NonNull List<? extends File> fileList, @androidx.annotation.NonNull Map<String, ? extends List<File>> extToFiles, @androidx.annotation.NonNull List<String> exts, @androidx.annotation.NonNull List<String> hiddenDirs, @androidx.annotation.NonNull List<String> inaccessibleDirs, long totalSize, long latestModified, long costMs) {
                // Stored so onCopySucceeded can compute percent as copied bytes over this total.
                CopyTask.this.totalSize = totalSize;
                showProgress(context
                        , notificationId
                        , copyTitle
                        , FileUtil.formatFileSize(CopyTask.this.totalSize)
                        , copiedCount * 100 / fromItemCount
                        , largeIcon
                        , R.drawable.ic_notification_copy
                        , null);
            }

            @Override
            public void onProgress(@androidx.annotation.Nullable String path, int fileWalked, int folderWalked, long totalSize) {
                if (cancelled) {
                    // Stops the size walk as soon as a cancel arrives.
                    visit.cancel();
                    return;
                }
                long l = System.currentTimeMillis();
                // Refreshes at most once per 125 ms, about 8 times per second.
                if ((l - lastUpdateTime) > 125L) {
                    showProgress(context
                            , notificationId
                            , copyTitle
                            , FileUtil.formatFileSize(totalSize) + " ..."
                            , copiedCount * 100 / fromItemCount
                            , largeIcon
                            , R.drawable.ic_notification_copy
                            , null);
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        };
        visit.walk(true);
        Log.i(TAG_CP_GREEN, "preCalcSize: " + totalSize);
        final AtomicLong copiedBytes = new AtomicLong();
        final AtomicLong copiedFiles = new AtomicLong();
        final long startTime = System.currentTimeMillis();
        FileUtil.FileCopyListener copyListener = new FileUtil.FileCopyListener() {
            @Override
            public void onDirectoryCreated(String fromPath, String toPath, boolean succeed) {

            }

            @Override
            public void onCopySucceeded(String fromPath, String toPath, long fileDiff, long speed) {
                // Every success is counted, but zero-byte files return before touching the byte
                // total or the notification.
                copiedFiles.incrementAndGet();
                if (fileDiff < 1) {
                    return;
                }
                // Running total of bytes copied, used for both the speed and the percent.
                long orderIndex = copiedBytes.addAndGet(fileDiff);
                long current = System.currentTimeMillis();
                if (current - lastUpdateTime > 125L) {
                    if (speed > 0) {
                        FileUtil.formatFileSize(speed);
                    }
                    long timeDiff = System.currentTimeMillis() - startTime;
                    // Skips the update in the first millisecond to avoid dividing by zero. Speed
                    // is the average since start: for example, 50 MB after 2000 ms gives 1000 * 50
                    // MB / 2000 = 25 MB/s.
                    if (timeDiff >= 1) {
                        String speedString = FileUtil.formatFileSize((long) (1000.0f * orderIndex / timeDiff)) + "/s";
                        String[] array = NotificationOperation.MOON_FRAMES_ALIAS;
                        String title = array[frameIndex] + copyTitle + " " + speedString + " " + FileUtil.formatFileSizeRaw(orderIndex, 1);
                        int percent;
                        // Percent is byte-based when the walk found a size, for example 30 MB of
                        // 120 MB copied gives 25; otherwise it counts finished sources.
                        if (totalSize > 0 && orderIndex > 0) {
                            percent = (int) (100f * orderIndex / totalSize);
                        } else {
                            percent = copiedCount * 100 / fromItemCount;
                        }
                        frameIndex = (frameIndex + 1) % array.length;
                        // Here toPath is the listener's parameter, the destination of the file
                        // just copied, not the request's target.
                        String subText = FileUtil2.toDisplayPath(toPath);
                        showProgress(context
                                , notificationId
                                , title
                                , subText
                                , percent
                                , largeIcon
                                , R.drawable.ic_notification_copy
                                , null);
                        CopyTask.this.lastUpdateTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onCopyFailed(String source, String target, long position, String errorMessage) {
                // Failures are collected in info, which becomes the text of the failure
                // notification and of InfoActivity.
                info.append("copy failed:").append(source).append("\n");
                StringBuilder builder = new StringBuilder("copyFailed: ");
                StringUtils2.appendAll(builder, source, " >> ", target, " ");
                Log.i(TAG_CP_GREEN, builder.append(errorMessage).toString());
            }
        };

        boolean succeed = false;
        for (String p : fromList) {
            if (cancelled) {
                break;
            }
            if (!suDo) {
                // Once any source needs root, every later source is also copied as root.
                suDo = needsRootAccess(p);
            }
            Log.i(TAG_CP_GREEN, "suDo: " + suDo);
            if (suDo) {
                try {
                    // On success the source counts as copied and skips the normal path; an
                    // exception falls through to the FileUtil copy below.
                    FileOps.copyAsRoot(p, toName, true);
                    succeed = true;
                    this.copiedCount++;
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File fromFile = null;
            try {
                fromFile = new File(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fromFile != null) {
                String fromPath = fromFile.getAbsolutePath();
                // A source whose parent already is the target is left in place and treated as a
                // success.
                if (toName != null && toName.equals(fromFile.getParent())) {
                    //same folder
                    Log.e(TAG_CP_GREEN, "same_path: " + fromFile + " >> " + toName);
                    succeed = true;
                    continue;
                }
                if (fromFile.isFile()) {
                    long FileSize = fromFile.length();
                    // Built only to name the destination reported to the listener after the first
                    // copy attempt.
                    File toFile = new File(targetFolder, fromFile.getName());
                    // This is the first attempt; if it fails, copyFileToDirectory is tried into
                    // the same target before a failure is recorded.
                    succeed = FileUtil.copyFile(context, fromPath, toName);
                    if (succeed) {
                        copyListener.onCopySucceeded(fromPath, toFile.getAbsolutePath(), FileSize, -1);
                    } else {
                        DebugLog.log("copy failed retry 1: ", fromPath, TAG_CP_GREEN);
                        succeed = FileUtil.copyFileToDirectory(context, fromPath, toName);
                        if (succeed) {
                            String name = fromFile.getName();
                            String toPathNow;
                            // The join depends on whether the target already ends with a
                            // separator, so the reported path has a single separator before the
                            // name.
                            if (toName != null && toName.endsWith(File.separator)) {
                                toPathNow = PathUtils.join(toName, name);
                            } else {
                                toPathNow = UrlBuilder.build(PathBuilder.create(toName), File.separator, name);
                            }
                            copyListener.onCopySucceeded(fromPath, toPathNow, FileSize, -1);
                        } else {
                            info.append("copy failed:");
                            info.append(fromPath);
                            info.append("\n");
                            String logInfo = StringUtils2.appendAll(new StringBuilder("copyFile  failed: 1 from:"), fromPath, "to:", toName);
                            CrashHandler.reportToCrashlytics(new Exception(logInfo));
                            Log.e(TAG_CP_GREEN, logInfo);
                        }
                    }
                } else if (fromFile.isDirectory()) {
                    // Copying a folder into itself is refused and recorded in info; succeed keeps
                    // the value left by the previous source.
                    if (toName != null && toName.equals(fromPath)) {
                        //in self folder
                        Log.e(TAG_CP_GREEN, "isInFolder: " + toName + " is same with " + fromPath);
                        StringUtils2.appendAll(info, "Copy failed:", fromPath, "  ==>  ", toName);
                        info.append("\n");
                        continue;
                    }
                    // A target inside the source would copy into its own tree, so it is refused
                    // the same way.
                    boolean isInFolder = FileUtil.isPathUnderFolder(toName, fromPath);
                    if (isInFolder) {
                        StringUtils2.appendAll(info, "Copy failed:", fromPath, "  ==>  ", toName);
                        info.append("\n");
                        DebugLog.log(new StringBuilder("isInFolder: ").append(toName).append(" is in "), fromPath, TAG_CP_GREEN);
                        continue;
                    }
                    // Reports per-file progress and failures through the copy listener and stops
                    // through cancelSignal.
                    succeed = FileUtil.copyDirectoryWithExecutor(context, fromPath, toName, null, cancelSignal, copyListener);
                } else {
                    // A path that is neither file nor directory, such as one that no longer
                    // exists, is only logged.
                    DebugLog.log("???", fromPath, TAG_CP_GREEN);
                }
                // succeed holds the last result that set it, so the final notification follows the
                // most recent source rather than all of them.
                if (!succeed) {
                    DebugLog.log("cp failed:", fromPath, TAG_CP_GREEN);
                } else {
                    this.copiedCount++;
                }
            } else {
                DebugLog.log("null!: ", p, TAG_CP_GREEN);
            }
        }

        // Cancel takes precedence over the outcome; the notification shows the percent reached and
        // is removed after 3 seconds.
        if (cancelled) {
            String subText = copyTitle + " " + context.getString(R.string.cancel);
            showProgress(context
                    , notificationId
                    , subText
                    , ""
                    , copiedCount * 100 / fromItemCount
                    , largeIcon
                    , R.drawable.ic_notification_copy
                    , null);
            cancelDelayed(context, notificationId, 3000L);
        } else if (succeed) {
            String text = copyTitle;
            showProgress(context
                    , notificationId
                    , PathUtils.join(text, "  ✅")
                    , ""
                    , 100
                    , largeIcon
                    , R.drawable.ic_notification_copy
                    , null);
            cancelDelayed(context, notificationId, 3000L);
        } else {
            int progress = 0;
            if (fromItemCount > 0) {
                progress = copiedCount * 100 / fromItemCount;
            }
            String subText = info.toString();
            NotificationCompat.Builder builder = showProgress(context
                    , notificationId
                    , PathUtils.join(copyTitle, " ❌")
                    , subText
                    , progress
                    , largeIcon
                    , R.drawable.ic_notification_copy
                    , null);
            // The failure notification stays. It is made dismissable, loses the cancel action, and
            // opens InfoActivity with the collected failure text when tapped.
            builder.setOngoing(false);
            builder.clearActions();
            Intent i = new Intent(context, InfoActivity.class);
            i.putExtra("title", "❌ " + copyTitle);
            i.putExtra("info", subText);
            builder.setContentIntent(
                    PendingIntent.getActivity(
                            context
                            , numGen.nextInt()
                            , i
                            , PENDING_INTENT_FLAGS
                    )
            );
            postBuilder(context, notificationId, builder);
        }

        // Unregistered once the copy is over so later cancel broadcasts cannot reach this run.
        context.unregisterReceiver(mBroadcastReceiver);
        UriItem uriItem = new UriItem();
        uriItem.selected = true;
        uriItem.subtitle = toName;
        // Tells listeners to select the target location once the copy has run, whatever its
        // outcome.
        EventBus.getDefault().post(uriItem);
        // Reports whether the target was an existing directory, not whether copying succeeded;
        // only the notification shows the outcome.
        bundle.putBoolean("boolean", isFolder);
        return bundle;
    }

    /**
     * Returns false for a null or empty path and when su is disabled. Otherwise root is needed if
     * the path is an accessible root path, a top-level path outside external storage, or outside
     * external storage and not on the external SD card; && binds before ||.
     */
    public static boolean needsRootAccess(String path) {
        boolean suDo = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        suDo = DebugFlags.isSuEnabled();
        if (suDo) {
            suDo = FileUtil2.isAccessibleRoot(path) || FileUtil2.isTopLevelPath(path) && !FileUtil2.isUnderExternalStorage(path) || !FileUtil2.isUnderExternalStorage(path) && !vFISHv.getInstance().inExternalSD(path);
        }
        return suDo;
    }
}
