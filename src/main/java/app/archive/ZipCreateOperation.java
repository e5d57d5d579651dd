/*
 * Builds a zip archive at a requested path from a deduplicated list of paths taken out of
 * ParcelCache, and shows a progress notification with a cancel button while it runs. execute reads
 * the request extras and registers a receiver for the cancel broadcast tagged with this run's
 * random id. It then adds each existing file or folder with zip4j, storing it under its path
 * relative to the root path. The receiver and the add loop share the monitor and progress fields:
 * a cancel flips the monitor, which the loop checks before each entry. Once the finally block
 * restores thread priority and unregisters the receiver, a cancelled run deletes the partial
 * archive, a successful one posts a UriItem for the output folder, and a failed one shows the
 * error with a tap that opens InfoActivity.
 */
package app.archive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.talbetor.common.IntentFactory;
import androidx.core.app.NotificationCompat;
import app.task.CancelToken;
import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.UriItem;
import cn.talbetor.common.AppConstants;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.HtmlTextFormatter;
import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.InfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import exception.RequestException;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.model.enums.AesKeyStrength;

public class ZipCreateOperation extends BaseNotifier {
  public final static String TAG = "ZipCreateOperation";
  public final static String ROOT_PATH_KEY = "root_path";
  public final static String FILE_PATH_LIST_KEY = "filePathList";
  public final static String PATH_KEY = "path";
  public final static String PASSWORD_KEY = "password";
  public final static String COMPRESSION_LEVEL_KEY = "compressionLevel";
  public final static String ACTION_COMPRESS = "com.tellevo.file.action.zip4j.compress";
  public final static String OPERATE_KEY = "operate";
  public final static String NOTIFY_ID_KEY = "notifyId";
  public final static int OPERATE_CANCEL = 1;

  /**
   * Last percentage reached by the add loop; the cancel receiver and the cancelled branch read it
   * so their notification keeps the bar where it stopped.
   */
  public int progress;
  /**
   * Shared by the receiver, which cancels it, and by the add loop and final branch, which poll it.
   */
  public final CancelToken monitor = new CancelToken();
  public final StringBuilder errors = new StringBuilder();

  @SuppressWarnings("unused")
  public ZipCreateOperation() {
  }

  @Override
  public Bundle execute(final Context context, Request data) throws RequestException {
    String rootPath = data.extras.getString(ROOT_PATH_KEY);
    if (rootPath == null) {
      rootPath = "";
    }
    // Ensures a trailing slash so the later substring strips the separator too, e.g.
    // "/sdcard/docs" becomes "/sdcard/docs/" and "/sdcard/docs/a/b.txt" maps to "a/b.txt".
    if (rootPath.length() > 0 && !rootPath.endsWith("/")) {
      rootPath += "/";
    }

    // The path list arrives as a UUID key into ParcelCache rather than inside the bundle.
    ParcelUuid fileList = data.extras.getParcelable(FILE_PATH_LIST_KEY);

    ParcelCache parcelCache = ParcelCache.getInstance();
    FilesList filesList = null;
    if (fileList != null) {
      filesList = (FilesList) parcelCache.remove(fileList.getUuid());
    }

    final String path = data.extras.getString(PATH_KEY);
    String password = data.extras.getString(PASSWORD_KEY);
    int level = data.extras.getInt(COMPRESSION_LEVEL_KEY);

    Bundle bundle = new Bundle();

    // Keeps the first occurrence of each path in input order and drops nulls; contains makes this
    // quadratic in the list size.
    List<String> list = new ArrayList<>();
    // No input file?
    if (filesList == null) {
      Log.e(TAG, "no input");
      return bundle;
    }
    List<String> input = filesList.paths;
    if (input != null) {
      for (String filePath : input) {
        if (filePath != null && !list.contains(filePath)) {
          list.add(filePath);
        }
      }
    }

    // An empty or all-null list returns an empty bundle before any notification or receiver
    // exists.
    if (list.isEmpty()) {
      Log.e(TAG, "no input");
      return bundle;
    }

    Random random = new Random(System.currentTimeMillis());
    // The same id serves as notification id, cancel PendingIntent request code and the value the
    // receiver matches, so concurrent runs cancel only their own archive.
    final int id = random.nextInt();
    final String title = context.getString(R.string.zip_create);

    final StringBuilder error = new StringBuilder();

    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_COMPRESS);

    final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without a notifyId extra falls back to this run's id and is therefore
        // accepted.
        if (ACTION_COMPRESS.equals(action) && intent.getIntExtra(OPERATE_KEY, -1) == OPERATE_CANCEL
            && intent.getIntExtra(NOTIFY_ID_KEY, id) == id) {
          monitor.cancel();
          ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
          showProgress(context, id, title + " " + path + " canceled.", progress, R.drawable.ic_notification_archive, actions);

          Toast.makeText(context, path + " Compress canceled.", Toast.LENGTH_SHORT).show();
        }
      }
    };
    AppUtil.registerReceiver(context, receiver, filter, true);

    final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    {
      final Intent intent = IntentFactory.createIntent(ACTION_COMPRESS, OPERATE_KEY, OPERATE_CANCEL).putExtra(NOTIFY_ID_KEY, id);
      final PendingIntent p = PendingIntent.getBroadcast(context, id, intent, PENDING_INTENT_FLAGS);
      String cancel = context.getString(R.string.cancel);

      actions.add(new NotificationCompat.Action(R.drawable.ic_action_cancel, cancel, p));
    }
    startProgress(context, id, title, path, 0, R.drawable.ic_notification_archive, true, actions);

    // Priority is raised for the compression work and restored to the saved value in finally.
    int priority = Process.getThreadPriority(Process.myTid());
    boolean succeed = false;
    try {
      Process.setThreadPriority(-10);
      ZipFile zipModel;
      if (password != null) {
        zipModel = new ZipFile(path, password.toCharArray());
      } else {
        zipModel = new ZipFile(path);
      }

      ZipParameters params = new ZipParameters();
      // Level 0 means STORE with no compression level set; any other value uses DEFLATE.
      if (level != 0) {
        params.setCompressionMethod(CompressionMethod.DEFLATE);
      } else {
        params.setCompressionMethod(CompressionMethod.STORE);
      }
      CompressionLevel compressionLevel = CompressionLevel.NORMAL;
      // Only 1, 3, 5, 7 and 9 map to a level; any other non-zero value, e.g. 4, keeps DEFLATE at
      // NORMAL.
      switch (level) {
        case 1:
          compressionLevel = CompressionLevel.FASTEST;
          break;
        case 3:
          compressionLevel = CompressionLevel.FAST;
          break;
        case 5:
          compressionLevel = CompressionLevel.NORMAL;
          break;
        case 7:
          compressionLevel = CompressionLevel.MAXIMUM;
          break;
        case 9:
          compressionLevel = CompressionLevel.ULTRA;
          break;
      }
      if (level != 0) {
        params.setCompressionLevel(compressionLevel);
      }
      String comment = "Created by: https://play.google.com/store/apps/details?id=" + context.getPackageName();
      // Any non-null password turns on AES-256 for every entry added afterwards.
      if (password != null) {
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.AES);
        params.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
      }
      int index = 0;
      int total = list.size();
      // Guards the progress division against a zero total.
      total = total < 1 ? 1 : total;
      boolean stripSourcePath = !TextUtils.isEmpty(rootPath);
      for (String filePath : list) {
        File file = new File(filePath);
        // Missing files are skipped
        if (!file.exists()) {
          continue;
        }
        // Cancellation is only seen between entries, so a large file or folder already being added
        // finishes first.
        if (monitor.isCancelled()) {
          break;
        }
        String absolutePath = file.getAbsolutePath();
        filePath = absolutePath;
        // Stripping assumes every file lies under rootPath. Example: rootPath "/sdcard/docs/",
        // file "/sdcard/docs/a/b.txt" gives "a/b.txt", subName "b.txt", folder "a/"; "c.txt" has
        // no slash and gets null. Without a root path the absolute folder, e.g. "/x/", is used.
        if (stripSourcePath) {
          filePath = filePath.substring(rootPath.length());
        }
        if (filePath.contains("/")) {
          String subName = file.getName();
          String subPath = filePath.substring(0, filePath.length() - subName.length());
          params.setDefaultFolderPath(subPath);
        } else {
          params.setDefaultFolderPath(null);
        }
        if (file.isDirectory()) {
          zipModel.addFolder(file, params);
        } else if (file.isFile()) {
          zipModel.addFile(file, params);
        }
        index++;
        // E.g. 3 entries added out of 4 gives 75.
        int progress = (int) (100f * index / total);
        this.progress = progress;
        showProgress(context, id, absolutePath, progress, R.drawable.ic_notification_archive, actions);
      }
      // The comment is written only for non-pro builds, and a failure there is swallowed so the
      // archive still counts as created.
      if (!AppConstants.isProInstance()) {
        try {
          zipModel.setComment(comment);
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
      // Also reached when the loop broke on cancel, which is why the cancel check below comes
      // before succeed.
      succeed = true;
    } catch (ZipException e) {
      Log.e(TAG, e.toString());
      error.append(e.getMessage());
      e.printStackTrace();
    } catch (Throwable e) {
      Log.e(TAG, e.toString());
      error.append(e.getMessage());
      e.printStackTrace();
    } finally {
      // Clears the progress notification at once so the result notification below replaces it.
      cancelDelayed(context, id, 0);
      Process.setThreadPriority(priority);
      context.unregisterReceiver(receiver);
    }


    if (monitor.isCancelled()) {
      // A cancelled run removes whatever partial archive was written.
      FileUtil2.deletePath(path);
      NotificationCompat.Builder builder = showProgress(context, id, title + " canceled " + FileUtil.getFileName(path) + " " + path, HtmlTextFormatter.format(title, " ", path, " canceled."), progress, null, R.drawable.ic_notification_archive, null);
      builder.setOngoing(false);
      builder.build();
      showBuilder(context, id, builder);
      cancelDelayed(context, id, 3000);

    } else if (succeed) {
      File file;
      String msg = title + "  ✅ " + FileUtil.getFileName(path) + " " + path;
      String info = "";

      showProgress(context, id, msg, info, 100, null, R.drawable.ic_notification_archive, null);

      // Posts a selected UriItem with the archive's parent folder as subtitle, only if the output
      // file exists.
      if (!TextUtils.isEmpty(path) && FileUtil2.fileExists(path)) {
        file = new File(path);
        UriItem item = new UriItem();
        item.selected = true;
        item.subtitle = file.getParent();
        EventBus.getInstance().post(item);
      }
      cancelDelayed(context, id, 3000);

    } else {
      String msg = title + " ❌ " + FileUtil.getFileName(path) + " " + path;
      String info = error.toString();

      NotificationCompat.Builder builder = showProgress(context, id, msg, info, progress, null, R.drawable.ic_notification_archive, null);
      builder.setOngoing(false);
      builder.build();

      // Tapping the failure notification opens InfoActivity with the title and collected error
      // text; a random request code keeps this PendingIntent apart from the cancel one.
      Intent intent = new Intent(context, InfoActivity.class);
      intent.putExtra("title", "❌ " + title);
      intent.putExtra("info", info);
      PendingIntent pendingIntent = PendingIntent.getActivity(context, random.nextInt(), intent, PENDING_INTENT_FLAGS);
      builder.setContentIntent(pendingIntent);

      showBuilder(context, id, builder);
    }

    return bundle;
  }
}
