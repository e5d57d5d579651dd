/*
 * Handles a request to copy one source path to a target file. It reads the source path, the target
 * path and a cut flag from the request params. It then posts a progress notification whose cancel
 * action reaches a broadcast receiver registered here, and walks the source with FastVisit to get
 * its total size before copying. Only a regular file is copied. Success is fed through the same
 * listener that draws progress, bumps copiedCount and, in cut mode, deletes the source. The fields
 * preCalcSize, lastUpdateTime, spinnerIndex, copiedCount and cancelled are shared by the receiver,
 * the walk callbacks and the copy listener. The notification is dismissed after three seconds, and
 * a refresh event is posted for the target's parent directory.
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
import android.util.Log;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileUtil;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import app.logging.DebugLog;
import text.PathBuilder;
import cn.talbetor.common.StringUtils2;
import app.event.EventBus;
import app.event.UriItem;
import app.copy.FileUtil2;
import cn.talbetor.common.IntentFactory;
import androidx.core.app.NotificationCompat;
import app.task.CancelToken;
import exception.RequestException;

@RequiresApi(21)
public class CopySingleTask extends BaseNotifier{
    // 复制单个源路径到目标路径的请求
    public static final String CP_SINGLE_TAG = "cpSingleGreen";

    /**
     * Keys into request.params; a missing FROM_PATH_KEY makes execute return false without showing
     * any notification.
     */
    public static final String FROM_PATH_KEY = "fromPath";
    public static final String TARGET_PATH_KEY = "targetPath";
    public static final String CUT_KEY = "cut";

    /**
     * Action of the cancel broadcast; the receiver below reacts only when OPERATE_KEY equals
     * STATUS_RUNNING and the notificationId extra matches its own notification.
     */
    public static final String COPY_SINGLE_ACTION = "com.tellevo.file.action.copySingle";
    public static final String OPERATE_KEY = "operate";
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_IDLE = 2;
    public static final int STATUS_FINISHED = 3;

    /**
     * Total bytes found by the size walk; once positive it replaces the file count as the
     * denominator of the progress percentage.
     */
    public long preCalcSize = 0L;
    /**
     * Throttle timestamp shared by walk and copy progress: the notification is redrawn only when
     * more than 125 ms have passed since this value.
     */
    public long lastUpdateTime = System.currentTimeMillis();
    /**
     * Index into the moon frame array, advanced modulo its length after each drawn copy update.
     */
    public int spinnerIndex = 0;
    /**
     * Successful copies so far; with a single source it only goes from 0 to 1, so count-based
     * percentages are either 0 or 100.
     */
    public int copiedCount = 0;
    /**
     * Written by the broadcast receiver and read on the thread running execute, so volatile keeps
     * the write visible across threads.
     */
    public volatile boolean cancelled = false;
    public final CancelToken cancelToken = new CancelToken();

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        Bundle data = new Bundle();

        String fromPath = request.params.getString(FROM_PATH_KEY);
        String tPath = request.params.getString(TARGET_PATH_KEY);
        boolean cut = request.params.getBoolean(CUT_KEY);

        // TARGET_PATH_KEY must be present, because a null path makes the File constructor throw
        // NullPointerException.
        File targetPath = new File(tPath);

        boolean pathArrayOk = false;
        ArrayList<String> pathArr = new ArrayList<>();
        if (fromPath!=null) {
            pathArr.add(fromPath);
            pathArrayOk = true;
        }
        // pathArr holds at most one entry, so this branch runs exactly when fromPath is non-null.
        if (pathArrayOk && pathArr.size() >= 1) {

            // 1  计算大小
            // 开始复制

            String cancelText;
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

            // One time-seeded random id serves as the notification id, the PendingIntent request
            // code and the extra that the receiver compares.
            final int notificationId = new Random(System.currentTimeMillis()).nextInt();

            final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
            {   // cancel
                Intent cancelIntent = IntentFactory.create(COPY_SINGLE_ACTION,
                        OPERATE_KEY, STATUS_RUNNING);
                cancelIntent.putExtra("notificationId", notificationId);
                // notificationId serves as both the PendingIntent request code and the extra the
                // receiver checks, together with STATUS_RUNNING.
                PendingIntent pCancelIntent = PendingIntent.getBroadcast(context, notificationId,
                        cancelIntent, PENDING_INTENT_FLAGS);
                cancelText = context.getString(R.string.cancel);
                NotificationCompat.Action cancelAction = new NotificationCompat.Action(R.drawable.ic_action_cancel,
                        cancelText, pCancelIntent);
                actions.add(cancelAction);
            }
            // receiver：
            IntentFilter filter = new IntentFilter();
            filter.addAction(COPY_SINGLE_ACTION);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if( COPY_SINGLE_ACTION.equals( action ) ) {
                        int op = intent.getIntExtra(OPERATE_KEY, -1);
                        // A missing extra defaults to notificationId + 1, which can never equal
                        // notificationId; even at Integer.MAX_VALUE it wraps to MIN_VALUE. Intents
                        // without the extra are therefore ignored.
                        if( op == STATUS_RUNNING
                                && intent.getIntExtra("notificationId", notificationId + 1) == notificationId ) {
                            cancelled = true;
                            cancelToken.cancel();
                        }
                    }
                }
            };
            // Registered before the notification that carries the cancel action is shown, and
            // unregistered after the copy and the final notification update.
            AppUtil.registerReceiver(context, receiver, filter, true);

            final int listSize = pathArr.size();
            final String title;

            title = context.getString(R.string.copy);

            final Bitmap notificationIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);

            lastUpdateTime = System.currentTimeMillis();
            String appName = context.getString(R.string.app_name);

            showProgressWithIcon(context,notificationId,title,0,notificationIcon,R.drawable.ic_notification_copy,actions);


            // Always 1 here and used as a divisor, so the count-based percent is copiedCount * 100
            // / 1.
            int totalCount = listSize;

            final Bitmap nIcon = notificationIcon;

            final boolean withHidden = false;

            // The walk covers only the one source path, with withHidden passed as false.
            FastVisit visit = new FastVisit(pathArr, null, withHidden, false);

            visit.walkListener = new FastVisit.WalkListener() {
                @Override
                public void onWalkFinished(@NonNull List<? extends File> files, @NonNull Map<String, ? extends List<File>> dirFileMap, @NonNull List<String> dirList, @NonNull List<String> dirList2, @NonNull List<String> dirEmpty, long totalFileSize, long lastModified, long used) {
                    // Stores the walked total for the byte-based percentage later and shows it,
                    // formatted, as the notification text.
                    preCalcSize = totalFileSize;

                    int percent = copiedCount * 100 / totalCount;
                    showProgress(context, notificationId, title, FileUtil.formatFileSize(preCalcSize), percent, nIcon, R.drawable.ic_notification_copy, null);
                }

                @Override
                public void onProgress( @Nullable final String file, int dirNum, int fileNum, long fakeSize) {
                    // A cancel tap during the size walk stops it here through visit.cancel() on
                    // the next progress callback.
                    if(cancelled) {
                        visit.cancel();
                        return;
                    }
                    long cur = System.currentTimeMillis();
                    // Throttle example: callbacks 100 ms and 200 ms after the last redraw draw
                    // only at 200 ms, which then becomes the new lastUpdateTime.
                    if( (cur - lastUpdateTime) > 125 ) {
                        String formattedSize = FileUtil.formatFileSize(fakeSize);
                        String txt = "" + formattedSize + " ...";

                        int percent = copiedCount * 100 / totalCount;
                        showProgress(context, notificationId, title, txt, percent, nIcon, R.drawable.ic_notification_copy, null);

                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
            };
            visit.walk(true);

            Log.i(CP_SINGLE_TAG, "preCalcSize: " + preCalcSize);


            final String baseTitle = title;
            // progress sums the bytes of successful copies; totalFilesCopied counts every success,
            // including zero-length files.
            final AtomicLong progress = new AtomicLong(0L);
            final AtomicLong totalFilesCopied = new AtomicLong(0L);
            final long startTime = System.currentTimeMillis();

            FileUtil.FileCopyListener listener = new FileUtil.FileCopyListener() {
                @Override
                public void onDirectoryCreated(String source, String target, boolean ok) {
                }

                @Override
                public void onCopySucceeded(String source, String target, long fileLength, long bytesPerSecond) {
                    totalFilesCopied.incrementAndGet();
                    // Zero-length files are counted but add no bytes and never redraw the
                    // notification.
                    if (fileLength < 1) {
                        return;
                    }
                    long totalProgress = progress.addAndGet(fileLength);
                    long cur = System.currentTimeMillis();
                    if ((cur - lastUpdateTime) > 125) {
                        {
                            if (bytesPerSecond > 0) {
                                FileUtil.formatFileSize(bytesPerSecond);
                            }
                        }
                        long hasSpendTime = System.currentTimeMillis()-startTime;
                        // Stops the division by zero in the speed calculation when less than a
                        // millisecond has passed since startTime.
                        if (hasSpendTime < 1) {
                            return;
                        }
                        // Example: 5,000,000 bytes copied in 2,000 ms gives 2,500,000 bytes per
                        // second, shown formatted with "/s".
                        float avgSpeed = totalProgress * 1000.0f / hasSpendTime;// 每秒字节数
                        String sSpeedPerSecond = FileUtil.formatFileSize((long) avgSpeed) + "/s";
                        String[] SPINER = NotificationOperation.MOON_FRAMES_ALIAS;
                        StringBuilder spinnerBuilder = PathBuilder.start(SPINER[spinnerIndex]);
                        StringUtils2.appendAll( spinnerBuilder, baseTitle, " ",sSpeedPerSecond," " );
                        spinnerBuilder.append(FileUtil.formatFileSizeRaw(totalProgress,1));
                        String sInfo = spinnerBuilder.toString();
                        String path = FileUtil2.toDisplayPath(target);
                        // Starts from the count-based percent and switches to bytes once both
                        // totals are positive; 3,000,000 of a preCalcSize of 4,000,000 gives 75.
                        int overallProgress = copiedCount * 100 / totalCount;
                        if (preCalcSize > 0 && totalProgress > 0) {
                            overallProgress = (int) (totalProgress * 100f / preCalcSize);
                        }
                        showProgress(context, notificationId, sInfo, path, overallProgress, nIcon, R.drawable.ic_notification_copy, null);

                        spinnerIndex = (spinnerIndex + 1) % SPINER.length;
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }

                @Override
                public void onCopyFailed(String source, String target, long fileLength, String errorMsg) {
                }


            };
            // copyFile
            if (fromPath!=null && !cancelled) {
                Log.i(CP_SINGLE_TAG, "suDo: false");
                File fileNullabe = null;
                try {
                    fileNullabe = new File(fromPath);
                }catch( Exception e) {
                    e.printStackTrace();
                }
                if( fileNullabe != null ) {
                    File file = fileNullabe;
                    String selfPath = file.getAbsolutePath();

                    boolean copied = false;
                    // Only a regular file goes through FileUtil.copyFile; a directory or an
                    // unknown entry leaves copied false and is logged as a failed copy.
                    if( file.isFile() ) {
                        long selfSize = file.length();
                        copied = FileUtil.copyFile(context, selfPath, targetPath);
                        if(copied ) {
                            long speed = -1L;
                            // Reuses the progress listener to record the copied bytes. A speed of
                            // -1 skips its bytesPerSecond branch, and the redraw still obeys the
                            // 125 ms throttle.
                            listener.onCopySucceeded(selfPath, targetPath.getAbsolutePath(), selfSize, speed);
                        }
                    } else if( file.isDirectory() ) {
                        copied = false;
                    } else {
                        DebugLog.log("???", selfPath, CP_SINGLE_TAG);
                    }

                    if( !copied ) {
                        DebugLog.log("cp faild:", selfPath, CP_SINGLE_TAG);
                    } else {
                        copiedCount++;
                    }

                } else {
                    Log.e(CP_SINGLE_TAG, "null!: " + fromPath);
                }


            }


            // The source is deleted only after copiedCount shows a successful copy, so a failed
            // copy leaves the source in place.
            if (cut && copiedCount > 0) {
                FileUtil2.deletePath(fromPath);
            }


            // A cancelled run redraws the title followed by the cancel text; both branches dismiss
            // the notification after 3000 ms.
            if (cancelled) {
                int percent = copiedCount * 100 / totalCount;
                showProgress(context, notificationId,
                        text.PathBuilder.of(title, " ").append(context.getString(R.string.cancel)).toString(), "",
                        percent, nIcon, R.drawable.ic_notification_copy, null);
                cancelDelayed(context, notificationId, 3000L);
            } else {
                cancelDelayed(context, notificationId, 3000L);
            }
            context.unregisterReceiver(receiver);



            // 刷新粘贴进来的文件
            File targetParent = targetPath.getParentFile();
            if( targetParent != null ) {
                {
                    String sDstDirPath = targetParent.getAbsolutePath();
                    UriItem event = new UriItem();
                    event.refresh = Boolean.TRUE;
                    event.path = sDstDirPath;
                    EventBus.getDefault().post(event);
                }
            }


            // pathArrayOk is always true on this branch, so the result reports that a source path
            // was given, whatever copiedCount ends up as.
            data.putBoolean("boolean", pathArrayOk);
            return data;
        } else {
            data.putBoolean("boolean", false);

            return data;
        }
    }

    /**
     * Returns false for every path.
     */
    public static boolean canWriteViaRoot(String path) {
        return false;
    }
}
