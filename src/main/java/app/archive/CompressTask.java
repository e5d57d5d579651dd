/*
 * Writes a 7z archive from a selection of files and folders and reports progress and the outcome
 * through notifications. execute expands the selection into filePaths, registers a broadcast
 * receiver that sets the shared cancelToken, then has 7-Zip-JBinding write the archive to
 * archivePath. The library's callbacks read filePaths by index, strip rootPath from entry names
 * and update totalBytes and progress. A non-empty password selects ArchiveCallback, which also
 * supplies the password, and turns on header encryption; otherwise an inline callback with
 * throttled notifications is used. Afterwards one of three paths runs: canceled, success or
 * failure. filePaths is nulled at the end, so each run needs a fresh instance.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;
import com.tellevo.file.vFISHv;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IOutCreateArchive;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutFeatureSetEncryptHeader;
import net.sf.sevenzipjbinding.IOutFeatureSetLevel;
import net.sf.sevenzipjbinding.IOutItem7z;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.InputStreamSequentialInStream;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream;

import text.PathBuilder;

import app.event.EventBus;
import app.event.UriItem;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.StringUtils2;
import androidx.core.app.NotificationCompat;
import app.task.CancelToken;
import exception.RequestException;
import util.PathUtils;

/**
 * Public fields hold per-run state shared by execute, the cancel receiver, the inline callback and
 * ArchiveCallback.
 */
public class CompressTask extends BaseNotifier {
    public static final String TAG = "7ZipJCompressOpt";
    public static final String ROOT_PATH_KEY = "root_path";
    public static final String FILE_PATH_LIST_KEY = "filePathList";
    public static final String PATH_KEY = "path";
    public static final String PASSWORD_KEY = "password";
    public static final String TYPE_KEY = "type";
    public static final String COMPRESSION_LEVEL_KEY = "compressionLevel";
    /**
     * Ordered, duplicate-free entry list; the index 7-Zip passes to getStream and
     * getItemInformation is a position in this list, so it must not change while the archive is
     * written.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Stays -1 until the library calls setTotal; the progress formulas report 0% while it is 1 or
     * less.
     */
    public long totalBytes = -1;
    public long completedBytes;
    public int progress;
    /**
     * Set from the broadcast receiver and polled by the callbacks, which throw SevenZipException
     * to abort createArchive.
     */
    public final CancelToken cancelToken = new CancelToken();

    /**
     * Broadcast action matched by the receiver that execute registers and used by the
     * notification's Cancel action.
     */
    public static final String ACTION_CANCEL = "com.tellevo.file.action.7z.jcompress";
    public static final String OPERATE_KEY = "operate";
    public static final int OPERATE_CANCEL = 1;
    private static final String TASK_ID_KEY = "taskId";
    /**
     * Position in NotificationOperation.CIRCLE_FRAMES, advanced by nextSpinnerFrame.
     */
    public int spinnerIndex = 0;

    /**
     * Time of the last progress notification, used by the 125 ms throttle in the inline callback.
     */
    public long lastUpdateTime = System.currentTimeMillis();

    public String rootPath = null;
    public String archivePath = null;
    public String password = null;
    public Context context = null;
    /**
     * Random per run; serves as notification id, PendingIntent request code and the extra that
     * ties a cancel broadcast to this run.
     */
    public int taskId;

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        this.context = context;
        Bundle fileData = new Bundle();
        // Also supplies the request code for the failure screen's PendingIntent.
        Random random = new Random(System.currentTimeMillis());
        taskId = random.nextInt();

        String createTitle = context.getString(R.string.zip_create);
        StringBuilder errMsgBuilder = new StringBuilder();

        // A missing root becomes empty, which later leaves entry paths absolute.
        rootPath = request.params.getString(ROOT_PATH_KEY);
        if (rootPath == null) {
            rootPath = "";
        }
        // A trailing slash lets the later prefix strip yield a relative name: root "/sdcard/Docs"
        // becomes "/sdcard/Docs/", so "/sdcard/Docs/a.txt" is stored as "a.txt".
        if (rootPath.length() > 0 && !rootPath.endsWith("/")) {
            rootPath = StringUtils2.appendAll(new StringBuilder(), rootPath, "/");
        }

        // The request carries only a UUID; the FilesList is taken out of ParcelCache under that
        // key.
        ParcelUuid parcelUuid = request.params.getParcelable(FILE_PATH_LIST_KEY);
        ParcelCache parcelCache = ParcelCache.getInstance();
        FilesList filesList = null;
        if (parcelUuid != null) {
            filesList = (FilesList) parcelCache.remove(parcelUuid.getUuid());
        }
        archivePath = request.params.getString(PATH_KEY);
        password = request.params.getString(PASSWORD_KEY);
        // Bundle.getInt returns 0 when the key is absent, so a missing level means level 0; values
        // outside 0..9 fall back to 5 below.
        int compressLevel = request.params.getInt(COMPRESSION_LEVEL_KEY);
        TextUtils.isEmpty(request.params.getString(TYPE_KEY));

        if (filesList != null) {
            List<String> fileList = filesList.paths;

            if (fileList != null) {
                // A directory adds itself and then each existing file FileLister yields for it; a
                // plain file adds its parent folder and then itself. The contains checks keep
                // overlapping selections from producing duplicate entries.
                for (String item : fileList) {
                    if (PathUtils.isExistingDirectory(item)) {
                        if (!filePaths.contains(item)) {
                            filePaths.add(item);
                        }
                        Iterable<File> files2 = FileLister.create(Collections.singletonList(item), false);
                        for (File file : files2) {
                            if (file == null || !file.exists()) {
                                continue;
                            }
                            String absolutePath = file.getAbsolutePath();
                            if (!filePaths.contains(absolutePath)) {
                                filePaths.add(absolutePath);
                            }
                        }
                    } else if (PathUtils.fileExists(item)) {
                        File file = new File(item);
                        if (file.isFile()) {
                            String parentPath = file.getParent();
                            // The empty branch skips adding the parent when it is the root itself:
                            // with root "/sdcard/Docs/", "/sdcard/Docs/a.txt" adds only the file,
                            // while "/sdcard/Docs/sub/b.txt" first adds "/sdcard/Docs/sub" as a
                            // folder entry.
                            if (!TextUtils.isEmpty(rootPath)
                                    && (rootPath.equals(parentPath) || rootPath.equals((parentPath + "/")))) {
                            } else {
                                if (parentPath != null && !filePaths.contains(parentPath)) {
                                    filePaths.add(parentPath);
                                }
                            }
                            if (!filePaths.contains(item)) {
                                filePaths.add(item);
                            }
                        }
                    }
                }
            }
        }
        // With nothing to archive it returns the empty bundle before any receiver or notification
        // is set up.
        if (filePaths == null || filePaths.isEmpty()) {
            Log.e(TAG, "no input");
            return fileData;
        }

        // Captured by the receiver and the inline callback to build notification titles.
        String finalCreateTitle = createTitle;
        BroadcastReceiver cancelReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A broadcast without a taskId extra cancels every running task; one with
                        // the extra cancels only the task whose id matches.
                        if (ACTION_CANCEL.equals(intent.getAction())) {
                            int operate = intent.getIntExtra(OPERATE_KEY, -1);
                            if (operate == OPERATE_CANCEL
                                    && (!intent.hasExtra(TASK_ID_KEY) || intent.getIntExtra(TASK_ID_KEY, 0) == taskId)) {
                                cancelToken.cancel();
                                final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
                                showProgress(context, taskId, StringUtils2.appendAll(new StringBuilder().append(finalCreateTitle).append(" "), archivePath, " canceled."), progress, R.drawable.ic_notification_archive, actions);
                                Toast.makeText(context, archivePath + " Compress canceled.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
        AppUtil.registerReceiver(context, cancelReceiver,
                new IntentFilter(ACTION_CANCEL), true);

        final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        // Using taskId as the request code keeps each task's PendingIntent distinct, because
        // Android matches PendingIntents without comparing extras and would otherwise reuse one
        // task's taskId extra for another.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, taskId, IntentFactory.createIntent(ACTION_CANCEL, OPERATE_KEY, OPERATE_CANCEL).putExtra(TASK_ID_KEY, taskId), PENDING_INTENT_FLAGS);
        String cancel = context.getString(R.string.cancel);
        actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, cancelIntent));
        showStartProgress(context, taskId, createTitle, archivePath, 0, R.drawable.ic_notification_archive, true, actions);

        if (password != null) {
            Log.e(TAG, "password is not empty");
        }

        // An empty password counts as none, so it turns on neither encryption nor ArchiveCallback.
        boolean isEncrypted = !TextUtils.isEmpty(password);

        SevenZip.Version version = SevenZip.getSevenZipVersion();
        Log.i(TAG, "7-zip version: " + version.major + "." + version.minor + "." + version.build + " (" + version.version + "), ");
        Log.d(TAG, "7-Zip-JBinding version: " + SevenZip.getSevenZipJBindingVersion());
        Log.i(TAG, "Native library initialized: " + SevenZip.isInitializedSuccessfully());

        vFISHv.getInstance().free();
        IOutCreateArchive<IOutItem7z> outArchive = null;
        RandomAccessFile raf = null;
        boolean success = false;

        try {
            outArchive = SevenZip.openOutArchive7z();
            // The 7z output archive implements these feature interfaces; a failed cast would land
            // in the Throwable catch below.
            IOutFeatureSetEncryptHeader setEncryptHeader = (IOutFeatureSetEncryptHeader) outArchive;
            setEncryptHeader.setHeaderEncryption(isEncrypted);

            IOutFeatureSetLevel setLevel = (IOutFeatureSetLevel) outArchive;
            // Levels 0 to 9 are passed through; anything else, such as -1 or 12, becomes 5.
            if (compressLevel >= 0 && compressLevel <= 9) {
                setLevel.setLevel(compressLevel);
            } else {
                setLevel.setLevel(5);
            }

            // Mode "rw" opens the target, creating it if it does not exist.
            raf = new RandomAccessFile(archivePath, "rw");

            RandomAccessFileOutStream outStream = new RandomAccessFileOutStream(raf);
            // The item count given here must equal filePaths.size(), since the library asks for
            // exactly that many indexes.
            if (isEncrypted) {
                outArchive.createArchive(outStream, filePaths.size(), new ArchiveCallback());
            } else {
                outArchive.createArchive(outStream,
                        filePaths.size(),
                        new IOutCreateCallback<IOutItem7z>() {
                            @Override
                            public ISequentialInStream getStream(int index) throws SevenZipException {
                                // Throwing is the only way to stop createArchive early; the
                                // exception ends up in the catch below and the cancel path then
                                // runs.
                                if (cancelToken.isCanceled()) {
                                    throw new SevenZipException("canceled");
                                }
                                String filePath = filePaths.get(index);
                                File file = new File(filePath);
                                // Folders have no data; their entry is marked as a directory in
                                // getItemInformation.
                                if (file.isDirectory()) {
                                    return null;
                                }
                                try {
                                    return new InputStreamSequentialInStream(new FileInputStream(file));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            public void setCompleted(long complete) throws SevenZipException {
                                if (cancelToken.isCanceled()) {
                                    throw new SevenZipException("canceled");
                                }

                                completedBytes = complete;
                                // For example, totalBytes 2,000,000 and complete 500,000 give 25;
                                // the float arithmetic avoids integer overflow in 100 * complete.
                                progress = (int) (totalBytes > 1 ? (100.0f * complete / totalBytes) : 0);
                                long currentTimeMillis = System.currentTimeMillis();
                                // Throttle notification updates, but always show the final one
                                if ((currentTimeMillis - lastUpdateTime > 125) || (complete == totalBytes)) {
                                    // Each posted update advances the spinner, so the title
                                    // appears to animate.
                                    String frame = nextSpinnerFrame();
                                    int taskId = CompressTask.this.taskId;
                                    String title = frame + finalCreateTitle + " " + FileUtil.formatFileSize(complete);
                                    updateProgress(context, taskId, title, archivePath, progress, R.drawable.ic_notification_archive, null);
                                    lastUpdateTime = System.currentTimeMillis();
                                }
                            }

                            @Override
                            public void setOperationResult(boolean operationResultOk) throws SevenZipException {
                                Log.d(TAG, "operationResult:" + operationResultOk);
                            }

                            @Override
                            public void setTotal(long total) throws SevenZipException {
                                // Sets the denominator that setCompleted divides by.
                                totalBytes = total;
                                Log.i(TAG, "total:" + total + " " + FileUtil.formatFileSize(total));
                            }

                            @Override
                            public IOutItem7z getItemInformation(int index, OutItemFactory<IOutItem7z> outItemFactory) throws SevenZipException {
                                if (cancelToken.isCanceled()) {
                                    throw new SevenZipException("canceled");
                                }
                                IOutItem7z item = outItemFactory.createOutItem();
                                String sourcePath = filePaths.get(index);
                                File file = new File(sourcePath);

                                // Folders get the directory flag; files get their size from
                                // File.length().
                                if (file.isDirectory()) {
                                    item.setPropertyIsDir(Boolean.TRUE);
                                } else {
                                    item.setDataSize(file.length());
                                }

                                String path = file.getAbsolutePath();
                                // Only paths under rootPath become relative; anything else keeps
                                // its absolute path as the entry name.
                                if (!TextUtils.isEmpty(rootPath) && path.startsWith(rootPath)) {
                                    path = path.substring(rootPath.length());
                                }
                                item.setPropertyPath(path);
                                return item;
                            }
                        });
            }
            // Reached only if createArchive returns without throwing; a close failure below can
            // still reset it.
            success = true;
        } catch (SevenZipException e) {
            errMsgBuilder.append(e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            errMsgBuilder.append(e.getMessage());
            e.printStackTrace();
        } finally {
            // The archive is closed before the file it writes to; each close runs on its own, so a
            // failure in one does not skip the other.
            if (outArchive != null) {
                try {
                    ((Closeable) outArchive).close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing archive: " + e);
                    errMsgBuilder.append(e.getMessage());
                    success = false;
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing file: " + e);
                    errMsgBuilder.append(e.getMessage());
                    success = false;
                }
            }
        }
        // Runs on every outcome; IllegalArgumentException means the receiver was not registered.
        try {
            context.unregisterReceiver(cancelReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error unregistering receiver: " + e);
        }
        // Cancellation is checked first, so a canceled run takes this path whatever success says;
        // the partial archive is deleted and the non-ongoing notification is removed after 3
        // seconds.
        if (cancelToken.isCanceled()) {
            PathUtils.deleteFilePath(archivePath);
            String title = createTitle + " canceled " + FileUtil.getFileName(archivePath) + " " + archivePath;
            String subtitle = StringUtils2.appendAll(PathBuilder.of(createTitle, " "), archivePath, " canceled.");
            NotificationCompat.Builder builder = buildNotification(context, taskId, title, subtitle, progress, null, R.drawable.ic_notification_archive, null);

            builder.setOngoing(false);
            builder.build();
            postBuilder(context, taskId, builder);
            cancelNotificationDelayed(context, taskId, 3000L);
        } else if (success) {
            String newTitle = PathBuilder.of(createTitle, "  ✅ ").append(FileUtil.getFileName(archivePath)).append(" ").append(archivePath).toString();
            buildNotification(context, taskId, newTitle, "", 100, null, R.drawable.ic_notification_archive, null);
            if (!TextUtils.isEmpty(archivePath) && PathUtils.fileExists(archivePath)) {
                File archiveFile = new File(archivePath);
                UriItem refreshEvent = new UriItem();
                refreshEvent.selected = true;
                refreshEvent.subtitle = archiveFile.getParent();
                EventBus.getInstance().post(refreshEvent);
            }
            cancelNotificationDelayed(context, taskId, 3000L);
        } else {
            String newTitle = PathBuilder.of(createTitle, " ❌ ").append(FileUtil.getFileName(archivePath)).append(" ").append(archivePath).toString();
            String text = errMsgBuilder.toString();
            NotificationCompat.Builder builder = buildNotification(context, taskId, newTitle, text, progress, null, R.drawable.ic_notification_archive, null);
            builder.setOngoing(false);
            builder.build();
            Intent intent = new Intent(context, InfoActivity.class);
            intent.putExtra("title", "❌ " + createTitle);
            intent.putExtra("info", text);
            PendingIntent pIntent = PendingIntent.getActivity(context, random.nextInt(), intent, PENDING_INTENT_FLAGS);
            builder.setContentIntent(pIntent);
            postBuilder(context, taskId, builder);
        }

        // The list is cleared and nulled once the run ends.
        filePaths.clear();
        filePaths = null;
        return fileData;
    }

    /**
     * Returns the current frame and moves the index on cyclically: with n frames it runs 0 to n-1,
     * then back to 0.
     */
    public final String nextSpinnerFrame() {
        String[] frames = NotificationOperation.CIRCLE_FRAMES;
        int i = spinnerIndex;
        String frame = frames[i];

        spinnerIndex = ((i + 1) % frames.length);
        return frame;
    }


    /**
     * Callback used for encrypted archives; it shares the stream and entry-name logic of the
     * inline callback but updates the notification on every progress call with no throttle, leaves
     * completedBytes and the progress field unchanged, and also answers the library's password
     * request.
     */
    public final class ArchiveCallback implements IOutCreateCallback<IOutItem7z>, ICryptoGetTextPassword {

        public ArchiveCallback() {}

        /**
         * The holder is ignored; this delegates to the no-argument constructor.
         */
        public ArchiveCallback(NoOpHolder holder) {
            this();
        }

        @Override
        public void setTotal(long total) throws SevenZipException {
            totalBytes = total;
            Log.e(TAG, "total:" + total);
        }

        @Override
        public void setCompleted(long complete) throws SevenZipException {
            if (cancelToken.isCanceled()) {
                throw new SevenZipException("canceled");
            }
            // This local shadows the progress field, so the cancel notification shows the field's
            // value, which this path leaves unchanged.
            int progress = (int) (totalBytes > 1 ? (100f * complete / totalBytes) : 0);
            showProgress(context, taskId, archivePath, progress, R.drawable.ic_notification_archive, null);
        }

        @Override
        public ISequentialInStream getStream(int index) throws SevenZipException {
            if (cancelToken.isCanceled()) {
                throw new SevenZipException("canceled");
            }
            String filePath = filePaths.get(index);
            File file = new File(filePath);
            // Folders have no data stream; getItemInformation marks their entry as a directory.
            if (file.isDirectory()) {
                return null;
            }
            try {
                return new InputStreamSequentialInStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public IOutItem7z getItemInformation(int index, OutItemFactory<IOutItem7z> outItemFactory) {
            IOutItem7z item = outItemFactory.createOutItem();
            String path = filePaths.get(index);
            File file = new File(path);

            if (file.isDirectory()) {
                item.setPropertyIsDir(Boolean.TRUE);
            } else {
                item.setDataSize(file.length());
            }

            path = file.getAbsolutePath();
            // The same rootPath strip as the inline callback, so entry names match in both modes.
            if (!TextUtils.isEmpty(rootPath) && path.startsWith(rootPath)) {
                path = path.substring(rootPath.length());
            }

            item.setPropertyPath(path);
            return item;
        }

        @Override
        public void setOperationResult(boolean operationResultOk) throws SevenZipException {
            LogUtils.logError("operationResultOk:", operationResultOk, TAG);
        }

        @Override
        public String cryptoGetTextPassword() throws SevenZipException {
            // Returns the password read in execute; the library uses it to encrypt both data and
            // headers.
            return password;
        }
    }


}
