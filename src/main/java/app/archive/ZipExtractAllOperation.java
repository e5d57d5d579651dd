/*
 * Extracts every entry of a zip archive named in the request into a target folder and returns a
 * Bundle with a success flag, a wrong-password flag and, when the archive is valid, the output
 * path. execute opens the archive with zip4j, applies the optional charset and password, and
 * derives a default folder beside the archive when none is given. It then registers a broadcast
 * receiver that sets the shared cancelled flag and extracts entries one at a time, updating
 * progress and a notification that carries a cancel action. After the loop the outcome selects the
 * final notification: cancelled, wrong password, finished or error. The cancelled and progress
 * fields can also be reached through the two static accessors.
 */
package app.archive;

import androidx.core.app.NotificationCompat;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.TransferStatus;
import app.event.UriItem;
import cn.talbetor.common.IntentFactory;
import app.logging.DebugLog;
import exception.RequestException;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ZipExtractAllOperation extends BaseNotifier {
    public static final String ZIP_PATH_KEY = "zipPath";
    public static final String EXTRACT_PATH_KEY = "extractPath";
    public static final String PASSWORD_KEY = "password";
    public static final String CHARSET_KEY = "charset";
    /**
     * Bundle key for the wrong-password flag; the same result Bundle also uses the literal keys
     * "boolean" for success and "path" for the output folder.
     */
    public static final String WRONG_PASSWORD_KEY = "wrong_password";
    public static final String TAG = "ZipExtractAllOperation";
    public static final boolean IS_ENABLED = true;
    /**
     * The same action is put into the cancel button's PendingIntent and into the receiver's
     * IntentFilter, so pressing cancel reaches the running extraction.
     */
    public static final String ACTION_ZIP = "com.appspot.zqt.action.zip";
    public static final String EXTRA_OPERATE = "operate";
    /**
     * Carries the notification id of one run, so a cancel broadcast can be matched to the run that
     * posted it.
     */
    private static final String EXTRA_NOTIFY_ID = "notifyId";
    public static final int OPERATE_CANCEL = 1; //取消ZIP
    /**
     * Written from the receiver callback and read at the top of each loop pass, which may run on
     * different threads, hence volatile.
     */
    public volatile boolean cancelled;
    public String zipFilePath;
    /**
     * Index into the frame list, kept in the range 0 to length-1 by nextMessage.
     */
    public int messageIndex = 0;
    /**
     * Last computed percent, 0 to 100; it is shown in the canceled and error notifications and
     * returned by getProgress.
     */
    public int progress = 0;
    public boolean finished = false;
    /**
     * Once true, no further TransferStatus is posted for the life of this instance.
     */
    public boolean progressSent = false;

    // next prefix for the progress title, cycling through the frame list
    private String nextMessage() {
        String message = NotificationOperation.CIRCLE_FRAMES_ALIAS[messageIndex];
        // Returns the current frame, then advances with wrap-around: with three frames the index
        // runs 0,1,2,0,1 and so on.
        messageIndex = ++messageIndex % NotificationOperation.CIRCLE_FRAMES_ALIAS.length;
        return message;
    }

    @Override
    public Bundle execute(final Context context, Request request) throws RequestException {
        // Kept in a field, not a local, because the receiver's cancel message reads it later.
        zipFilePath = request.params.getString(ZIP_PATH_KEY);
        String extractPath = request.params.getString(EXTRACT_PATH_KEY);
        String password = request.params.getString(PASSWORD_KEY);
        String charsetName = request.params.getString(CHARSET_KEY);
        Bundle bundle = new Bundle();
        String op = context.getString(R.string.zip_extract);

        // One random value serves as the notification id and as the PendingIntent request code, so
        // each run gets its own cancel intent and notification.
        int notifyId = new Random(System.currentTimeMillis()).nextInt();
        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        Intent zipIntent = IntentFactory.create(ACTION_ZIP, EXTRA_OPERATE, OPERATE_CANCEL);
        zipIntent.putExtra(EXTRA_NOTIFY_ID, notifyId);
        PendingIntent zipPendingIntent = PendingIntent.getBroadcast(context, notifyId, zipIntent, PENDING_INTENT_FLAGS);
        String cancel = context.getString(R.string.cancel);
        actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, zipPendingIntent));

        boolean isSuccess = false;
        boolean wrongPassword = false;
        String errorMessage = "";
        String title = null;
        // With no archive path nothing is extracted; isSuccess stays false, errorMessage stays
        // empty and progress stays 0, so no final notification branch runs.
        if (zipFilePath != null) {
            title = op + " " + FileUtil.getFileName(zipFilePath) + " " + zipFilePath;
            // This first update passes -1 as the progress value, before the archive is opened;
            // later updates pass a percent.
            showProgress(context, notifyId, title, " => " + extractPath, -1, R.drawable.ic_notification_unarchive, actions);

            try {
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    // The absolute form replaces the field, so later messages and the posted
                    // status use the full path.
                    zipFilePath = zipFile.getAbsolutePath();
                    ZipFile zipFileReader = new ZipFile(zipFilePath);
                    boolean encrypted = zipFileReader.isEncrypted();
                    // A charset is applied only when a name is given; an unknown or malformed name
                    // makes Charset.forName throw, which is caught here, and UTF-8 is used
                    // instead.
                    if (!TextUtils.isEmpty(charsetName)) {
                        Charset charset = null;
                        try {
                            charset = Charset.forName(charsetName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (charset == null) {
                            charset = StandardCharsets.UTF_8;
                        }
                        zipFileReader.setCharset(charset);
                    }
                    // The password is set only for an encrypted archive with a non-empty password;
                    // otherwise encrypted entries fail inside the loop and are handled there.
                    if (encrypted) {
                        if (!TextUtils.isEmpty(password))
                            zipFileReader.setPassword(password.toCharArray());
                    }
                    // isSuccess follows this validity check alone; errors from individual entries
                    // later go into errorMessage instead.
                    boolean valid = zipFileReader.isValidZipFile();
                    if (!valid) {
                        errorMessage = zipFilePath + "is NOT Valid Zip";
                        Log.e(TAG, errorMessage);
                    } else {
                        isSuccess = true;
                    }
                    // Default target is a folder named after the archive in its own directory,
                    // e.g. /sdcard/a/b.zip gives /sdcard/a/b and then /sdcard/a/b/. Only ".zip" or
                    // ".ZIP" is stripped, so b.Zip keeps its full name, and the length check keeps
                    // a file named just ".zip" from yielding an empty name.
                    if (TextUtils.isEmpty(extractPath)) {
                        File parentFile = zipFile.getParentFile();
                        if (parentFile != null) {
                            extractPath = parentFile.getAbsolutePath();
                            String zipFileName = zipFile.getName();
                            if (zipFileName.endsWith(".zip") && zipFileName.length() > 4) {
                                zipFileName = zipFileName.substring(0, zipFileName.length() - 4);
                            } else if (zipFileName.endsWith(".ZIP") && zipFileName.length() > 4) {
                                zipFileName = zipFileName.substring(0, zipFileName.length() - 4);
                            }
                            TextUtils.equals(zipFileName, zipFile.getName());
                            TextUtils.isEmpty(zipFileName);
                            if (extractPath.endsWith("/")) {
                                extractPath += zipFileName;
                            } else {
                                extractPath += "/" + zipFileName;
                            }
                        }
                    }
                    // A trailing separator is ensured, so the target path always ends in a
                    // separator whether it came from the request or from the default above.
                    if (!extractPath.endsWith(File.separator))
                        extractPath += File.separator;
                    // Collects one line per failed entry; the text becomes the error message after
                    // the loop.
                    StringBuilder sb = new StringBuilder();
                    showProgress(context, notifyId, title, " => " + extractPath, 0, R.drawable.ic_notification_unarchive, actions);

                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            if (ACTION_ZIP.equals(action)) {
                                int operate = intent.getIntExtra(EXTRA_OPERATE, -1);
                                // A cancel is accepted when the operate code matches and either no
                                // id is present or the id equals this run's, so another run's
                                // cancel button does not stop this one.
                                if (operate == OPERATE_CANCEL && (!intent.hasExtra(EXTRA_NOTIFY_ID) || intent.getIntExtra(EXTRA_NOTIFY_ID, 0) == notifyId)) {
                                    // Only the flag is set here; the entry being extracted
                                    // finishes, and the loop stops at its next check.
                                    cancelled = true;
                                    String message = zipFilePath + " Extract abort.";
                                    Log.e(TAG, message);
                                    showProgress(context, notifyId, op + " " + zipFile.getName() + " canceled.", progress, R.drawable.ic_notification_unarchive, null);
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ZipExtractAllOperation.ACTION_ZIP);

                    // Registered just before the try whose finally unregisters it, so the receiver
                    // lives exactly as long as the extraction loops.
                    AppUtil.registerReceiver(context, receiver, filter, true);
                    try {
                    List<FileHeader> fileHeaders = zipFileReader.getFileHeaders();
                    // First pass sums every entry's uncompressed size, giving the byte total that
                    // the percent is computed against.
                    long uncompressedSize = 0;
                    long extractedSize = 0;
                    for (int i = 0; i < fileHeaders.size(); i++) {
                        FileHeader fileHeader = fileHeaders.get(i);
                        boolean isDirectory = fileHeader.isDirectory();
                        long compressedSize = fileHeader.getCompressedSize();
                        long entrySize = fileHeader.getUncompressedSize();
                        String fileName = fileHeader.getFileName();

                        uncompressedSize += entrySize;
                        Log.d(TAG, (isDirectory ? "+" : " ") + fileName + "    " + compressedSize + "/" + entrySize);
                    }
                    long lastUpdateTime = 0;
                    ArrayList<FileHeader> list = new ArrayList<>();
                    for (int i = 0; i < fileHeaders.size(); i++) {
                        // Checked before each entry, so a cancel skips all entries that have not
                        // started yet.
                        if (cancelled)
                            break;
                        FileHeader fileHeader = fileHeaders.get(i);
                        boolean isDirectory = fileHeader.isDirectory();
                        String fileName = fileHeader.getFileName();
                        long currentUncompressedSize = fileHeader.getUncompressedSize();
                        // Added before extraction, so an entry that fails still counts toward
                        // progress.
                        extractedSize += currentUncompressedSize;
                        boolean success = false;
                        try {
                            zipFileReader.extractFile(fileHeader, extractPath);
                            success = true;
                        } catch (ZipException zipException) {
                            String zipExceptionMessage = zipException.getMessage();
                            Log.e(TAG, "ZipException: " + zipExceptionMessage);
                            ZipException.Type errorType = zipException.getType();
                            Log.e(TAG, zipFilePath + " " + fileName + " ZipException! type:" + (errorType == null ? "null" : errorType.name()) + ",msg:" + zipExceptionMessage);
                            if (zipExceptionMessage != null) {
                                // A wrong password is recognised by message text or zip4j's type. A CRC
                                // failure on an encrypted archive is treated the same way. Either one stops the loop,
                                // skips the remaining entries and removes the notification at the
                                // end.
                                if (zipExceptionMessage.startsWith("net.lingala.zip4j.exception.ZipException: net.lingala.zip4j.exception.ZipException: Wrong Password for file:")) {
                                    wrongPassword = true;
                                    break;
                                } else if ((encrypted && zipExceptionMessage.startsWith("net.lingala.zip4j.exception.ZipException: invalid CRC for file:"))
                                        || zipExceptionMessage.contains("Wrong Password for file: ") || errorType == ZipException.Type.WRONG_PASSWORD) {
                                    wrongPassword = true;
                                    break;
                                }
                            }
                            // Any other ZipException is recorded and the loop moves on to the next
                            // entry.
                            sb.append(zipExceptionMessage);
                            sb.append('\n');
                            zipException.printStackTrace();
                        } catch (Throwable throwable) {
                            // Any other failure of a single entry is recorded the same way and
                            // does not stop the loop.
                            sb.append(throwable);
                            sb.append('\n');
                            throwable.printStackTrace();
                        }

                        // Integer percent, e.g. 30 of 120 bytes gives 25. When the total is 0, as
                        // for an archive of only directories or empty files, progress follows the
                        // count of entries instead.
                        if (uncompressedSize > 0)
                            progress = (int) (extractedSize * 100 / uncompressedSize);
                        else
                            progress = (i + 1) * 100 / fileHeaders.size();
                        Log.i(TAG, (isDirectory ? "+" : " ") + fileName + " " + success + " " + currentUncompressedSize + " " + progress + "%");

                        long currentTimeMillis = System.currentTimeMillis();
                        // Updates are throttled to one per 125 ms; the first entry always passes
                        // because lastUpdateTime starts at 0. Entries finishing inside the window
                        // are not shown, and the final notification covers the end state.
                        if (currentTimeMillis - lastUpdateTime > 125L) {
                            if (!progressSent) {
                                // Filled as written here: name is the archive path, active is the
                                // encrypted flag, size is the last-modified time and position is
                                // the archive length.
                                TransferStatus status = new TransferStatus();
                                status.setName(zipFilePath);
                                status.setActive(encrypted);
                                status.setPaused(false);
                                status.setSize(zipFile.lastModified());
                                status.setPosition(zipFile.length());
                                EventBus.getDefault().post(status);
                                progressSent = true;
                            }
                            // Each shown update takes the next frame as a title prefix, so the
                            // title changes on every refresh.
                            showProgress(context, notifyId,
                                    nextMessage() + op + " " + FileUtil.getFileName(zipFilePath) + " " + progress + "%", fileName + " -> " + extractPath, progress, R.drawable.ic_notification_unarchive, null);
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    }
                    if (cancelled) {
                        // Shown again after the loop because an update made after the receiver
                        // fired could have replaced its canceled notification.
                        showProgress(context, notifyId, op + " " + zipFile.getName() + " canceled.", progress, R.drawable.ic_notification_unarchive, null);
                    }
                    // The receiver is removed in the finally block below, however this block ends.
                    Comparator<FileHeader> comparator = new Comparator<FileHeader>() {
                        @Override
                        public int compare(FileHeader o1, FileHeader o2) {
                            String fileName1 = o1.getFileName();
                            String fileName2 = o2.getFileName();
                            if (fileName1 != null && fileName2 != null)
                                return fileName1.length() - fileName2.length();
                            else
                                return 0;
                        }
                    };
                    if (!list.isEmpty()) {
                        Collections.sort(list, comparator);
                        // Each listed directory that is missing on disk is created together with
                        // its parents under the target folder.
                        for (FileHeader fileHeader : list) {
                            String name = fileHeader.getFileName();
                            File file = new File(extractPath, name);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                    }

                    String extractErrors = sb.toString();
                    // Collected entry errors replace any earlier message, so the error
                    // notification shows every failed entry.
                    if (!TextUtils.isEmpty(extractErrors))
                        errorMessage = extractErrors;
                    } finally {
                        context.unregisterReceiver(receiver);
                    }
                } else {
                    // A missing archive leaves isSuccess false and goes on to the error
                    // notification with this message.
                    errorMessage = zipFilePath + " does not exist";
                }
            } catch (ZipException e0) {
                // Failures while opening or reading the archive land here; isSuccess is reset even
                // if the validity check had set it.
                finished = false;
                e0.printStackTrace();
                errorMessage = e0.getMessage();
                isSuccess = false;
            } catch (Throwable t) {
                finished = false;
                t.printStackTrace();
                errorMessage = String.valueOf(t);
                isSuccess = false;
            }
        }

        // Callers can read WRONG_PASSWORD_KEY to tell a password problem apart from other
        // failures, since that case posts no error notification.
        bundle.putBoolean(WRONG_PASSWORD_KEY, wrongPassword);
        bundle.putBoolean("boolean", isSuccess);
        // The path is returned only when the validity check passed, whatever happened to
        // individual entries.
        if (isSuccess)
            bundle.putString("path", extractPath);

        if (!TextUtils.isEmpty(errorMessage)) {
            DebugLog.error("error: ", errorMessage, TAG);
        }

        // Only an exact 100 with no error message counts as finished. A stop on cancel or a wrong
        // password normally ends below 100.
        finished = progress == 100 && TextUtils.isEmpty(errorMessage);
        // Branch order sets priority: a cancel wins over a wrong password, which wins over
        // finished, which wins over the error message.
        if (cancelled) {
            NotificationCompat.Builder builder = buildNotification(context, notifyId, op + " canceled " + FileUtil.getFileName(zipFilePath) + " " + zipFilePath,
                    " => " + extractPath + " canceled.", progress, null, R.drawable.ic_notification_unarchive, null);
            builder.setOngoing(false);
            builder.clearActions();
            postBuilder(context, notifyId, builder);
            // Canceled and finished notifications have their actions cleared and are removed after
            // 3000 ms.
            cancelDelayed(context, notifyId, 3000L);
        } else if (wrongPassword) {
            // For a wrong password the notification is removed at once, with no error text shown.
            cancelNotification(context, notifyId);
        } else if (finished) {
            NotificationCompat.Builder builder = buildNotification(context, notifyId, op + " ✅ " + FileUtil.getFileName(zipFilePath) + " " + zipFilePath,
                    " => " + extractPath, progress, null, R.drawable.ic_notification_unarchive, null);
            builder.setOngoing(false);
            builder.clearActions();
            postBuilder(context, notifyId, builder);
            cancelDelayed(context, notifyId, 3000L);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            // An error notification stays posted; its expanded text holds the full message, with
            // the percent as summary.
            NotificationCompat.Builder builder = buildNotification(context, notifyId, op + " ❌", errorMessage, progress, null, R.drawable.ic_notification_unarchive, null);
            builder.setOngoing(false);
            builder.clearActions();
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
            bigTextStyle.bigText(errorMessage);
            bigTextStyle.setBigContentTitle(op + " ❌");
            bigTextStyle.setSummaryText(progress + "%");
            builder.setStyle(bigTextStyle);

            Intent intent = new Intent(context, InfoActivity.class);
            intent.putExtra("title", "❌ " + op);
            intent.putExtra("info", errorMessage);
            // Tapping opens InfoActivity with the full message; a new random request code gives
            // each error its own PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, new Random(System.currentTimeMillis()).nextInt(), intent, PENDING_INTENT_FLAGS));

            postBuilder(context, notifyId, builder);
        }
        // Posts the target folder, and when it exists also its parent; File drops the trailing
        // separator, so /sdcard/a/b/ gives /sdcard/a as the parent.
        if (!TextUtils.isEmpty(extractPath)) {
            UriItem item = new UriItem();
            item.selected = true;
            item.subtitle = extractPath;
            EventBus.getDefault().post(item);
            if (FileUtil2.fileExistsLegacy(extractPath)) {
                File file = new File(extractPath);
                item = new UriItem();
                item.selected = true;
                item.subtitle = file.getParent();
                EventBus.getDefault().post(item);
            }
        }
        return bundle;
    }

    /**
     * Lets code outside the class set the cancel flag that the extraction loop checks.
     */
    public static void setCancelled(ZipExtractAllOperation o, boolean value) {
        o.cancelled = value;
    }

    /**
     * Returns the last percent computed by the loop.
     */
    public static int getProgress(ZipExtractAllOperation o) {
        return o.progress;
    }
}
