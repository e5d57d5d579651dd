/*
 * Deletes the files and directories named by a request while keeping a progress notification up to
 * date and posting refresh and deletion events on the event bus. execute reads the paths and, when
 * the heap ceiling is above 500 MB, first runs deleteWithNotification: it walks the paths with
 * FastVisit, then hands files and directories to a thread pool in batches, polling progress every
 * 50 ms until the work is done or a cancel broadcast arrives. Unless that pass was cancelled,
 * execute then runs a sequential pass over the same paths, files first and directories second. If
 * anything failed, it retries the sources one by one and finally shows either a failure report or
 * a success notification. The counters, the failure map, progress and lastNotifyTime are shared
 * between the calling thread and the pool's worker threads.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.FileDeletedEvent;
import app.event.UriItem;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileMover;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.MediaUtils;
import cn.talbetor.common.NamedThreadFactory;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;

import app.logging.Logger2;
import exception.RequestException;
import root.FileOps;
import app.task.CancelToken;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Notifications go through BaseNotifier's showProgress, showCustomNotification, showBuilder and
 * cancelDelayed; the deletion counters below are only ever incremented here and never reset.
 */
public class DeleteTask extends BaseNotifier {

    /**
     * One random id per instance, so every update of one deletion reuses the same notification
     * slot instead of stacking new ones.
     */
    private final int notificationId = new Random(System.currentTimeMillis()).nextInt();
    /**
     * Throttle mark: most notification updates are skipped unless more than 125 ms have passed
     * since this time, and it starts at construction time.
     */
    long lastNotifyTime = System.currentTimeMillis();
    /**
     * Last percentage written by calculateProgress; it stays 0 unless the parallel pass ran, and
     * the final report checks it against 100.
     */
    int progress = 0;

    /**
     * Filled from the walk result; totalSize is in bytes, and the two item counts are the fallback
     * base for progress when totalSize is zero.
     */
    long totalSize = 0;
    int fileCount = 0;
    int dirCount = 0;

    /**
     * Atomic because deleteFile and deleteDir update them from several pool threads at once.
     */
    private final AtomicLong deletedSize = new AtomicLong();
    private final AtomicLong deletedFiles = new AtomicLong();
    private final AtomicLong deletedDirs = new AtomicLong();
    private final AtomicLong failedFiles = new AtomicLong();
    private final AtomicLong failedDirs = new AtomicLong();
    private String title = null;

    private Bitmap largeIcon = null;
    private String pathLabel = "";
    /**
     * Used as a concurrent set: the key is "path canWrite:bool" and the value is always EMPTY, so
     * repeated failures of the same path and state collapse into one entry.
     */
    final ConcurrentHashMap<String, String> failures = new ConcurrentHashMap<>();
    public static final String EMPTY = "";

    /**
     * Read once at class load; execute compares it with 500 MB to decide whether to try the
     * parallel pass.
     */
    public static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();
    public static final String TAG = "\u0784";

    /**
     * KEY_FILE_PATH_LIST carries a ParcelUuid that points into ParcelCache, while KEY_FILE_PATH
     * carries one raw path string; a request may hold either one or both.
     */
    public static final String KEY_FILE_PATH_LIST = "filePathList";
    public static final String KEY_FILE_PATH = "filePath";

    /**
     * Upper bound on how many tasks one enqueueTasks call submits, shared by files and directories
     * together.
     */
    public static final int MAX_TASKS_PER_BATCH = 10000;
    /**
     * The cancel button sends this action with EXTRA_OPERATE set to OPERATE_CANCEL, and the
     * receiver in deleteWithNotification matches both.
     */
    public static final String ACTION_DELETE = "com.tellevo.file.action.del";
    public static final String EXTRA_OPERATE = "operate";
    public static final int OPERATE_CANCEL = 1;


    /**
     * Returns a bundle holding "succeed" and, when some path was handled in a later branch, "path"
     * set to the parent of the last such path. The early return on cancel carries no "path".
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        // The list is found in ParcelCache by the UUID the request carries, and its label becomes
        // the title of every per-item refresh event.
        ParcelUuid cacheId = request.params.getParcelable(KEY_FILE_PATH_LIST);
        FilesList filesList = null;
        final ParcelCache cacheTool = ParcelCache.getInstance();
        if (cacheId != null) {
            filesList = (FilesList) cacheTool.remove(cacheId.getUuid());
            if (filesList != null) {
                pathLabel = filesList.label;
            }
        }
        String filePath = request.params.getString(KEY_FILE_PATH);
        if (title == null) {
            title = context.getString(R.string.delete);
        }
        // Decoded up front so getLargeIcon usually finds it ready.
        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        boolean result = false;
        File deletedFile = null;

        // 500 * 1024 * 1024 = 524,288,000 bytes; with a heap ceiling at or below that, only the
        // sequential pass below runs and result starts as false.
        if (MAX_MEMORY > 500 * 1024 * 1024L) {
            final ArrayList<String> paths = new ArrayList<>();
            if (filesList != null && filesList.paths != null) {
                paths.addAll(filesList.paths);
            }
            if (filePath != null) {
                try {
                    final File file = new File(filePath);
                    deletedFile = file;
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                if (deletedFile != null) {
                    // The absolute form of the single path joins the list that is walked.
                    paths.add(deletedFile.getAbsolutePath());
                }
            }
            try {
                // An exception from the parallel pass leaves result false and falls through to the
                // sequential pass.
                result = deleteWithNotification(context, paths);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            // On cancel the notification is removed after 500 ms and the method stops; otherwise
            // control continues below, and result keeps the parallel outcome unless a retry branch
            // assigns it.
            if (cancelToken.isCancelled()) {

                cancelDelayed(context, notificationId, 500);


                final Bundle bundle = new Bundle();
                bundle.putBoolean("succeed", result);
                return bundle;
            }

        }

        // The list is rebuilt for the sequential pass; here the single path is added as given, not
        // made absolute.
        final ArrayList<String> paths = new ArrayList<>();
        String baseDirLabel = null;
        if (filesList != null) {
            baseDirLabel = filesList.label;
            if (filesList.paths != null) {
                paths.addAll(filesList.paths);
            }
        }
        if (filePath != null) {
            paths.add(filePath);
        }
        // The first path is the text shown in the closing success notification; it stays EMPTY
        // when there are no paths.
        String oldPath = EMPTY;
        if (!paths.isEmpty()) {
            oldPath = paths.get(0);
        }

        // deleted sums bytes, success and success2 count deleted files and directories, and
        // failed1 and failed2 count failed files and directories.
        AtomicLong deleted = new AtomicLong();
        AtomicLong success = new AtomicLong();
        AtomicLong success2 = new AtomicLong();
        AtomicLong failed1 = new AtomicLong();
        AtomicLong failed2 = new AtomicLong();
        File file;
        // The same paths are listed twice: this first loop deletes only regular files, the second
        // only directories, so directories are tried after their files have gone.
        Iterable<File> files = FileLister.create(paths, false);

        for (File file2 : files) {
            if (file2 == null) {
                continue;
            }
            if (file2.isFile()) {
                // The length is read before deletion because it is added to the byte total only on
                // success.
                long fileLength = file2.length();
                boolean deleteResult = FileUtil2.deleteFile(file2);
                String name = file2.getName();
                final String absolutePath = file2.getAbsolutePath();
                if (deleteResult) {
                    deleted.addAndGet(fileLength);
                    success.incrementAndGet();
                    String subtitle = file2.getParent();
                    final UriItem refreshEvent = new UriItem();
                    refreshEvent.subtitle = subtitle;
                    refreshEvent.selected = true;
                    refreshEvent.title = pathLabel;

                    EventBus.getInstance().post(refreshEvent);
                    notifyMediaPath(absolutePath);

                    // Removing a .nomedia marker makes the parent directory's media visible again,
                    // so the parent is rescanned.
                    if (".nomedia".equals(file2.getName())) {
                        MediaUtils.scanFilesWithCallback(context, new String[]{subtitle}, null, null);
                    }

                    // Only updates that come more than 125 ms after the previous one are shown,
                    // which keeps a large deletion from flooding the notification manager.
                    if ((System.currentTimeMillis() - lastNotifyTime) > 125) {
                        showCustomNotification(context, notificationId, title + " " + name, absolutePath, getLargeIcon(context),
                                R.drawable.ic_notification_delete, null, false, false);
                        lastNotifyTime = System.currentTimeMillis();
                    }

                } else {
                    failed1.incrementAndGet();
                    // The writability flag in the key helps tell permission failures apart in the
                    // final report.
                    failures.put(file2.getAbsolutePath() + " canWrite:" + file2.canWrite(), EMPTY);
                }

            }
        }
        files = FileLister.create(paths, false);
        for (File file2 : files) {
            if (file2 == null) {
                continue;
            }
            if (file2.isDirectory()) {
                boolean deleteResult = FileUtil2.deleteFile(file2);
                // If the plain delete fails, for example because the directory still has entries,
                // FileUtil.deleteDirectory is tried before the directory counts as a failure.
                if (!deleteResult) {
                    deleteResult = FileUtil.deleteDirectory(context, file2);
                }
                if (!deleteResult) {
                    failed2.incrementAndGet();
                    failures.put(file2.getAbsolutePath() + " canWrite:" + file2.canWrite(), EMPTY);
                } else {
                    final String absolutePath = file2.getAbsolutePath();
                    success2.incrementAndGet();
                    String subtitle = file2.getParent();
                    final UriItem refreshEvent = new UriItem();
                    refreshEvent.subtitle = subtitle;
                    refreshEvent.selected = true;
                    refreshEvent.title = pathLabel;

                    EventBus.getInstance().post(refreshEvent);
                    notifyMediaPath(absolutePath);

                    if (".nomedia".equals(file2.getName())) {
                        MediaUtils.scanFilesWithCallback(context, new String[]{subtitle}, null, null);
                    }
                    String name = file2.getName();
                    if ((System.currentTimeMillis() - lastNotifyTime) > 125) {
                        showCustomNotification(context, notificationId, title + " " + name, absolutePath, getLargeIcon(context),
                                R.drawable.ic_notification_delete, null, false, false);
                        lastNotifyTime = System.currentTimeMillis();
                    }


                }
            }


        }

        final long failed1Value = failed1.get();
        long failed2Value = failed2.get();
        // Only failures of this sequential pass count here; the parallel counters are not
        // consulted.
        boolean noFailures = failed1Value + failed2Value == 0;
        Log.i(TAG, success.get() + "," + success2.get() + ", " + FileUtil.formatFileSize(deleted.get()) + " " + deleted.get() + " failed:" + failed1.get() + "," + failed2.get());
        // With no failures the parent folder is refreshed, but not for temporary lists or an empty
        // parentPath.
        if (noFailures) {
            if (filesList != null) {
                String parentPath = filesList.parentPath;
                if (!TextUtils.isEmpty(parentPath) && !filesList.isTemp) {
                    final UriItem refreshEvent = new UriItem();
                    refreshEvent.title = baseDirLabel;
                    refreshEvent.selected = true;
                    refreshEvent.subtitle = parentPath;

                    EventBus.getInstance().post(refreshEvent);
                }
            }
            if (filePath != null) {
                String parentPath = FileUtil.getParentPath(filePath);
                if (!TextUtils.isEmpty(parentPath)) {
                    final UriItem refreshEvent = new UriItem();
                    refreshEvent.title = baseDirLabel;
                    refreshEvent.selected = true;
                    refreshEvent.subtitle = parentPath;
                    EventBus.getInstance().post(refreshEvent);
                }
            }

        }
        // The empty branch means: nothing to retry when there is no list or nothing failed.
        if (filesList == null || noFailures) {

        } else if (filesList.paths != null) {
            List<String> sources = filesList.paths;
            // A single source that is a directory is expanded to its children plus itself last, so
            // for ["/a"] with children b and c the retry order becomes "/a/b", "/a/c", "/a".
            if (sources != null && sources.size() == 1) {
                String path2 = sources.get(0);
                if (!TextUtils.isEmpty(path2)) {
                    file = new File(path2);
                    if (".nomedia".equals(file.getName())) {
                        MediaUtils.scanFilesWithCallback(context, new String[]{file.getParent()}, null, null);
                    }
                    if (file.isDirectory()) {
                        File[] children = FileUtil2.listFilesNio(file);
                        if (children.length > 0) {
                            final List<String> newPaths = new ArrayList<>();
                            for (File ff : children) {
                                newPaths.add(ff.getAbsolutePath());
                            }
                            newPaths.add(path2);
                            sources = newPaths;
                        }
                    }
                }
            }

            final String parentPath = filesList.parentPath;
            // result starts true and is ANDed with each path's outcome below.
            result = true;
            for (String path2 : sources) {
                if (TextUtils.isEmpty(path2)) {
                    continue;
                }
                file = new File(path2);
                deletedFile = file;
                boolean deleteSuccess;
                if (file.isDirectory()) {
                    deleteSuccess = FileUtil.deleteDirectory(context, file);

                    deleteSuccess = FileMover.delete(file, context);

                    MediaUtils.deleteMediaInDir(context, file.getAbsolutePath());
                } else {
                    deleteSuccess = FileUtil2.deleteFile(file);
                    deleteSuccess = FileMover.delete(file, context);

                    MediaUtils.deleteMedia(context, file.getAbsolutePath());
                }


                if (deleteSuccess) {
                    if ((System.currentTimeMillis() - lastNotifyTime) > 125) {
                        showCustomNotification(context, notificationId, title + " " + file.getName(), path2, getLargeIcon(context),
                                R.drawable.ic_notification_delete, null, false, false);
                        lastNotifyTime = System.currentTimeMillis();
                    }

                } else {
                    // Root deletion is tried only for internal paths that need root access; if it
                    // throws, deleteSuccess stays false.
                    if (CopyTask.needsRootAccess(path2) && FileUtil2.isInternalPath(path2)) {
                        //此函数如果失败不要报异常
                        try {
                            deleteSuccess = FileOps.deleteAsRoot(path2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The failure is logged after the root attempt, whether that attempt succeeded
                    // or not.
                    Logger2.forTag(TAG).error("failed delete " + path2);
                }
                if (deleteSuccess) {
                    notifyMediaPath(path2);
                }
                // result stays true only if every path in this loop was deleted.
                result &= deleteSuccess;
            }
            // The parent folder is refreshed after the retry loop, whatever the outcomes were,
            // unless the list is temporary or has no parent path.
            if (!TextUtils.isEmpty(parentPath) && !filesList.isTemp) {
                final UriItem refreshEvent = new UriItem();
                refreshEvent.title = baseDirLabel;
                refreshEvent.selected = true;
                refreshEvent.subtitle = parentPath;

                EventBus.getInstance().post(refreshEvent);
            }
        }
        // The single path is retried only after failures, and its outcome replaces result,
        // including any value set by the list retry above.
        if (filePath != null && !noFailures) {
            final File file2 = new File(filePath);
            deletedFile = file2;
            final boolean deleteSuccess;
            if (file2.isDirectory()) {
                deleteSuccess = FileUtil.deleteDirectory(context, file2);
                MediaUtils.deleteMediaInDir(context, file2.getAbsolutePath());
            } else {
                deleteSuccess = FileUtil2.deleteFile(file2);
                MediaUtils.deleteMedia(context, file2.getAbsolutePath());
            }
            result = deleteSuccess;
            if (deleteSuccess) {
                notifyMediaPath(filePath);

                showCustomNotification(context, notificationId, title + " " + file2.getName(), filePath, getLargeIcon(context),
                        R.drawable.ic_notification_delete, null, false, false);
            } else {
                Logger2.forTag(TAG).error("failed delete " + filePath);
            }

            // The parent is refreshed whether or not this retry succeeded.
            String parent = file2.getParent();
            if (!TextUtils.isEmpty(parent)) {

                final UriItem refreshEvent = new UriItem();
                refreshEvent.title = baseDirLabel;
                refreshEvent.selected = true;
                refreshEvent.subtitle = parent;

                EventBus.getInstance().post(refreshEvent);
            }
        }

        // The failure report is shown only when progress is below 100 and the sequential pass saw
        // failures. When the parallel pass did not run, progress is still 0, so any failure leads
        // here.
        if (progress != 100 && !noFailures) {
            final StringBuilder stringBuilder = new StringBuilder();
            // Each failure key becomes one line of the message, and the map is cleared so a later
            // run of this instance starts empty.
            final Set<String> keys = failures.keySet();

            for (String key : keys) {
                stringBuilder.append(key).append("\n");
            }
            failures.clear();
            final String msg = stringBuilder.toString();


            // progress is also shown as the summary text, for example "42%".
            final NotificationCompat.Builder notificationBuilder = buildNotification(context, notificationId, title + " \u274c", msg, progress,
                    getLargeIcon(context), R.drawable.ic_notification_delete, null);


            // The report is not ongoing, so the user can dismiss it.
            notificationBuilder.setOngoing(false);
            final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notificationBuilder);


            bigTextStyle.bigText(msg);
            bigTextStyle.setBigContentTitle(title + " \u274c");
            bigTextStyle.setSummaryText(progress + "%");
            notificationBuilder.setStyle(bigTextStyle);

            // The cancel action is removed because the work has already ended.
            notificationBuilder.clearActions();

            // Tapping the report opens InfoActivity with the same title and message text.
            final Intent intent = new Intent(context, InfoActivity.class);
            intent.putExtra("title", "\u274c " + title);
            intent.putExtra("info", msg);
            // a random request code gives each failure report its own PendingIntent
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, new Random(System.currentTimeMillis()).nextInt(), intent, PENDING_INTENT_FLAGS));

            showBuilder(context, notificationId, notificationBuilder);

        } else {
            // Reached when there were no failures or when progress hit 100; the notification shows
            // the first path and is cancelled after 3 seconds.
            String msg = EMPTY + oldPath;
            buildNotification(context, notificationId, title + " \u2705", msg, progress, getLargeIcon(context),
                    R.drawable.ic_notification_delete, null);

            cancelDelayed(context, notificationId, 3000);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("succeed", result);
        // deletedFile is set only in the parallel setup and in the retry branches, so the
        // sequential pass alone leaves "path" out.
        if (deletedFile != null) {
            bundle.putString("path", deletedFile.getParent());
        }

        return bundle;
    }

    /**
     * Posts a FileDeletedEvent for the path; a null path posts nothing.
     */
    private void notifyMediaPath(final String path) {
        if (path != null) {
            FileDeletedEvent event = new FileDeletedEvent(path);
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Byte-based when totalSize is known: 500 of 2000 bytes gives 25. With totalSize 0 it counts
     * items instead: 2 of 3 files plus 1 directory gives 50, and no items at all gives 100. A
     * negative total gives 0. The value is stored in progress and returned.
     */
    private int calculateProgress() {
        int progress;
        if (totalSize > 0) {
            progress = (int) (deletedSize.get() * 100f / totalSize);
        } else if (totalSize == 0) {
            int totalItems = fileCount + dirCount;
            if (totalItems > 0) {
                progress = (int) ((deletedFiles.get() + deletedDirs.get()) * 100f / totalItems);
            } else {
                progress = 100;
            }
        } else {
            progress = 0;
        }
        this.progress = progress;
        return progress;

    }

    /**
     * Returns true only when progress ends at exactly 100, so a single undeleted byte or item
     * keeps it false. It registers the cancel receiver for the duration of the call and
     * unregisters it at the end.
     */
    private boolean deleteWithNotification(final Context context, List<String> paths) {
        final String tag = ACTION_DELETE;
        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        final Intent cancelIntent = new Intent(tag);
        cancelIntent.putExtra(EXTRA_OPERATE, OPERATE_CANCEL);
        // Request code 1 and the extra together make the PendingIntent that the notification's
        // cancel action fires.
        final PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 1, cancelIntent, PENDING_INTENT_FLAGS);

        final String cancelText = context.getString(R.string.cancel);
        actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancelText, cancelPendingIntent));

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(tag);

        // The visitor is captured by the cancel receiver so that a cancel can also stop the walk.
        final FastVisit visit = new FastVisit(paths, null, false, true);
        boolean deleteSuccess = true;
        if (title == null) {
            title = context.getString(R.string.delete);
        }

        // The flag keeps the receiver from being registered twice; it is cleared and the receiver
        // unregistered before returning.
        if (!receiverRegistered) {
            receiverRegistered = true;
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();

                    if (tag.equals(action)) {

                        final int operate = intent.getIntExtra(EXTRA_OPERATE, -1);

                        if (operate == OPERATE_CANCEL) {
                            // The token is set first so the polling loop breaks; shutdownNow then
                            // drops queued tasks and interrupts running workers, and the walk is
                            // cancelled last.
                            cancelToken.cancel();
                            try {
                                if (executor != null) {
                                    executor.shutdownNow();
                                }
                                visit.cancel();
                            } catch (Exception e1) {

                                e1.printStackTrace();
                            }


                            Log.e(TAG, "delete canceled");

                        }
                    }
                }
            };

            AppUtil.registerReceiver(context, receiver, intentFilter, true);
        }

        String oldPath = EMPTY;
        if (!paths.isEmpty()) {
            oldPath = paths.get(0);
        }
        // First notification before any totals are known, passing -1 as progress together with the
        // cancel action.
        if ((System.currentTimeMillis() - lastNotifyTime) > 125L && !TextUtils.isEmpty(oldPath)) {
            buildNotification(context, notificationId, title,
                    EMPTY + oldPath, -1, getLargeIcon(context), R.drawable.ic_notification_delete, actions);
            lastNotifyTime = System.currentTimeMillis();
        }






        // All deletion happens in onWalkFinished; onProgress is left empty.
        visit.walkListener = new FastVisit.WalkListener() {
            @Override
            public void onProgress(@Nullable String oldPath, int dirCount, int fileCount, long totalSize) {
            }

            @Override
            public void onWalkFinished(@NonNull List<? extends File> fileList, @NonNull Map<String, ? extends List<File>> fileMap, @NonNull List<String> dirList, @NonNull List<String> emptyNodes, @NonNull List<String> junkFoldersList, long totalFileSize, long lastModified, long length) {
                totalSize = totalFileSize;
                final long startTime = System.currentTimeMillis();
                final int numberOfCores = Runtime.getRuntime().availableProcessors();
                // A fixed pool with one thread per core and an unbounded queue, so 8 cores give 8
                // workers; the field is kept so the cancel receiver can stop it.
                executor = new ThreadPoolExecutor(numberOfCores, numberOfCores, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(), new NamedThreadFactory(10, "Delete-"));




                // Directories from the walk and the empty nodes are handled together, and dirCount
                // counts both for the item-based progress.
                final List<String> dirs = new ArrayList<>(dirList.size() + emptyNodes.size());

                dirCount = dirList.size() + emptyNodes.size();
                fileCount = fileList.size();


                dirs.addAll(dirList);
                dirs.addAll(emptyNodes);
                // longest paths first, so nested directories are removed before their parents
                Collections.sort(dirs, (left, right) -> right.length() - left.length());

                // The first batch takes up to 10000 tasks, files before directories.
                enqueueTasks(context, executor, fileList, dirs);

                int activeCount = executor.getActiveCount();
                // The loop runs while workers are busy or items remain unsubmitted; the lists
                // shrink as enqueueTasks removes entries from them.
                while (activeCount > 0 || !fileList.isEmpty() || !dirs.isEmpty()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // On cancel the loop stops at once, leaving any unsubmitted items in the
                    // lists.
                    if (cancelToken.isCancelled()) {
                        break;
                    }
                    int p = calculateProgress();
                    String path = EMPTY;
                    // The notification shows the next file not yet submitted, or else the next
                    // directory.
                    if (!fileList.isEmpty()) {
                        path = fileList.get(0).getAbsolutePath();
                    }
                    if (TextUtils.isEmpty(path)) {
                        if (!dirs.isEmpty()) {
                            path = dirs.get(0);
                        }
                    }

                    if ((System.currentTimeMillis() - lastNotifyTime) > 125L && !TextUtils.isEmpty(path)) {

                        buildNotification(context, notificationId, title,
                                path, progress, getLargeIcon(context), R.drawable.ic_notification_delete, actions);

                        lastNotifyTime = System.currentTimeMillis();
                    }

                    // Refilling waits until fewer than 512 tasks are queued, so a queue of 300
                    // gets another batch of up to 10000 while 600 waits for the next 50 ms tick.
                    if (executor.getQueue().size() < QUEUE_LIMIT) {
                        enqueueTasks(context, executor, fileList, dirs);
                    }
                    activeCount = executor.getActiveCount();
                }
                final ReentrantLock reentrantLock = new ReentrantLock();
                reentrantLock.lock();
                try {
                    // shutdown accepts no new tasks, and awaitTermination blocks until the
                    // submitted ones have finished or been interrupted by a cancel.
                    executor.shutdown();
                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reentrantLock.unlock();
                }

            }

        };
        visit.walk(true);

        // Recomputed once more so the last tasks that finished are counted.
        calculateProgress();

        if ((System.currentTimeMillis() - lastNotifyTime) > 125L && !TextUtils.isEmpty(oldPath)) {
            buildNotification(context, notificationId, title,
                    oldPath, progress, getLargeIcon(context), R.drawable.ic_notification_delete, actions);

            lastNotifyTime = System.currentTimeMillis();
        }


        // Exactly 100 is needed: with 1000 of 1001 bytes deleted the integer cast gives 99 and the
        // pass reports false.
        deleteSuccess = progress == 100;


        if (deleteSuccess) {
            buildNotification(context, notificationId, title + " \u2705", oldPath, progress, getLargeIcon(context), R.drawable.ic_notification_delete, actions);


            cancelDelayed(context, notificationId, 3000);


        }

        // Unregistration errors are printed and ignored, and the flag is cleared first in any
        // case.
        if (receiverRegistered) {
            receiverRegistered = false;
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        }
        return deleteSuccess;
    }


    /**
     * Decodes the launcher bitmap only when it is not already cached.
     */
    private Bitmap getLargeIcon(Context context) {
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }
        return largeIcon;
    }

    /**
     * Runs on a pool thread. The length is read before the delete, since a deleted file reports 0.
     * A failure is recorded only if the file still exists, so a file that vanished some other way
     * counts as neither deleted nor failed.
     */
    private void deleteFile(File file, Context context) {
        long fileLength = file.length();
        boolean deleteResult = file.delete();
        if (deleteResult) {
            String absolutePath = file.getAbsolutePath();
            deletedSize.addAndGet(fileLength);
            deletedFiles.incrementAndGet();
            String subtitle = file.getParent();
            final UriItem refreshEvent = new UriItem();
            refreshEvent.subtitle = subtitle;
            refreshEvent.selected = true;
            refreshEvent.title = pathLabel;
            EventBus.getInstance().post(refreshEvent);
            notifyMediaPath(absolutePath);
            if (".nomedia".equals(file.getName())) {

                MediaUtils.scanFilesWithCallback(context, new String[]{subtitle}, null, null);
            }

            if ((System.currentTimeMillis() - lastNotifyTime) > 125) {
                progress = calculateProgress();
                buildNotification(context, notificationId, title + " " + file.getName(), EMPTY + absolutePath, progress, getLargeIcon(context),
                        R.drawable.ic_notification_delete, null);
                lastNotifyTime = System.currentTimeMillis();
            }

        } else {
            if (file.exists()) {
                Log.e(TAG, "delete failed: " + file.getAbsolutePath());
                failures.put(file.getAbsolutePath() + " canWrite:" + file.canWrite(), EMPTY);

                failedFiles.incrementAndGet();
            }
        }
    }

    /**
     * Runs on a pool thread; File.delete removes only an empty directory, which is why directories
     * are sorted deepest first and queued after files.
     */
    private void deleteDir(File file, Context context) {
        boolean deleteResult = file.delete();
        if (deleteResult) {
            String absolutePath = file.getAbsolutePath();
            deletedDirs.incrementAndGet();
            String subtitle = file.getParent();
            final UriItem refreshEvent = new UriItem();
            refreshEvent.subtitle = subtitle;
            refreshEvent.selected = true;
            refreshEvent.title = pathLabel;

            EventBus.getInstance().post(refreshEvent);
            notifyMediaPath(absolutePath);
            if (".nomedia".equals(file.getName())) {

                MediaUtils.scanFilesWithCallback(context, new String[]{subtitle}, null, null);
            }

            // Progress is recomputed only when a notification is due, so between updates the
            // progress field can lag behind the counters.
            if ((System.currentTimeMillis() - lastNotifyTime) > 125L) {
                progress = calculateProgress();
                buildNotification(context, notificationId, title + " " + file.getName(), EMPTY + absolutePath, progress, getLargeIcon(context),
                        R.drawable.ic_notification_delete, null);
                lastNotifyTime = System.currentTimeMillis();
            }

        } else {
            // As with files, a directory that no longer exists is not counted as a failure.
            if (file.exists()) {
                Log.e(TAG, "delete dir failed: " + file.getAbsolutePath());
                failures.put(file.getAbsolutePath() + " canWrite:" + file.canWrite(), EMPTY);

                failedDirs.incrementAndGet();
            }
        }
    }


    /**
     * The queue size below which the polling loop submits another batch.
     */
    public static final int QUEUE_LIMIT = 512;
    /**
     * Created in onWalkFinished and read by the cancel receiver, which checks for null because a
     * cancel can arrive before the walk finishes.
     */
    private ThreadPoolExecutor executor = null;

    /**
     * Shared by execute, the polling loop and the receiver; once cancelled it stays cancelled for
     * this instance.
     */
    private CancelToken cancelToken = new CancelToken();
    private BroadcastReceiver receiver = null;
    private boolean receiverRegistered = false;

    /**
     * Takes entries from the front of both lists, so the lists keep only what has not been
     * submitted yet. Files are taken first; directories use the index the file loop stopped at, so
     * with 3 files the file loop breaks at i = 2 and directory submission starts at i = 2.
     */
    private void enqueueTasks(final Context context, final ExecutorService executor, List<? extends File> fileList, final List<String> dirs) {


        final int maxCount = MAX_TASKS_PER_BATCH;
        int i = 0;
        if (!fileList.isEmpty()) {
            for (i = 0; i < maxCount; i++) {
                submitFile(context, executor, fileList.remove(0));
                if (fileList.isEmpty()) {
                    break;
                }
            }
        }


        // directories share the remaining budget left over by the files
        if (!dirs.isEmpty()) {
            for (; i < maxCount; i++) {
                final String s = dirs.remove(0);
                final File file = new File(s);
                submitDir(context, executor, file);
                if (dirs.isEmpty()) {
                    break;
                }
            }
        }

    }

    /**
     * Each file becomes its own task, so the 10000-task cap bounds how many of them one call
     * queues.
     */
    private void submitFile(Context context, final ExecutorService executor, final File file) {
        executor.execute(() -> deleteFile(file, context));
    }

    /**
     * Each directory becomes its own task; the sort in onWalkFinished only orders submission, and
     * directory tasks can still run while file tasks are running.
     */
    private void submitDir(Context context, final ExecutorService executor, final File file) {
        executor.execute(() -> deleteDir(file, context));
    }

    /**
     * Delegates to BaseNotifier.showProgress and then sets the red accent color; it returns the
     * builder so the failure report can restyle it and show it again through showBuilder.
     */
    public NotificationCompat.Builder buildNotification(Context context, final int id, String title, String msg, int progress, Bitmap largeIcon, int smallIcon,
                                          List<NotificationCompat.Action> actions) {
        final NotificationCompat.Builder notificationBuilder = showProgress(context, id, title, msg, progress, largeIcon, smallIcon, actions);
        notificationBuilder.setColor(context.getResources().getColor(R.color.red));
        return notificationBuilder;
    }

}
