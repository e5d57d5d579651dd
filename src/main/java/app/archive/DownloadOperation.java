/*
 * Downloads a file from a request's URL and drives a progress notification with pause, resume and
 * cancel buttons. execute() picks the target folder, works out a file name, builds the
 * notification and a download listener, starts the task through startDownload(), and then
 * registers a receiver for the notification's broadcasts. The receiver and the listener share the
 * task, downloadId, listener, progress and cancelled fields, so these fields hold the state of the
 * download that execute() last started. On completion, the progress notification is replaced by
 * one that opens the file through createOpenFilePendingIntent().
 */
package app.archive;

import androidx.core.app.NotificationCompat;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.copy.FileUtil2;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.file.FileType;

import exception.RequestException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;


import org.apache.commons.io.FilenameUtils;


import android.webkit.URLUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import cn.dreamtobe.filedownloader.OkHttp3Connection;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DownloadOperation extends NotificationOperation {

	public static final boolean DEBUG = false;
	public static final String TAG = "DownloadOperation";


	public static final String KEY_URL = "url";//远程地址
	// 当值路径指定为文件夹时，根据下载的文件名自动创建要下载的文件.
	public static final String KEY_DOWNLOAD_FOLDER = "downloadFolder";

	/**
	 * The notification buttons send these three broadcast actions, each with KEY_DOWNLOAD_ID, so
	 * that a receiver can tell whether the broadcast belongs to its own download.
	 */
	public static final String ACTION_PAUSE = "com.tellevo.file.action.download.pause";
	public static final String ACTION_RESUME = "com.tellevo.file.action.download.resume";
	public static final String ACTION_CANCEL = "com.tellevo.file.action.download.cancel";
	public static final String KEY_DOWNLOAD_ID = "downloadId";

	/**
	 * Kept so that a resume broadcast can restart the download with the same callbacks.
	 */
	private FileDownloadListener listener;
	private String url;
	private String path;
	/**
	 * Replaced on each resume; cancel reads its target file path so that clear() can remove it.
	 */
	private BaseDownloadTask task;
	/**
	 * Last computed percent, kept across callbacks, so a callback whose total is unknown
	 * (totalBytes <= 0) shows the previous value.
	 */
	private int progress;

	/**
	 * Starts true, which makes path a folder; execute sets it to false once a file name has been
	 * appended to path.
	 */
	private boolean pathAsDirectory = true;

	/**
	 * The downloader's own task id, used for pause and clear. It is set only from the first task
	 * and differs from the notification id that nextId() gives.
	 */
	private int downloadId;
	// Set by Cancel: the progress and paused callbacks that still come (clear() pauses
	// the task first) must not post the removed notification again.
	private volatile boolean cancelled;

	/**
	 * Gives the shared downloader a client with a 60-second timeout. If that setup throws,
	 * setupOnApplicationOnCreate(application) is still called, just without the custom client.
	 */
	public static void initDownloader(Application application) {
		try {
			OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

			builder.connectTimeout(60, TimeUnit.SECONDS);

			FileDownloader.setupOnApplicationOnCreate(
					application
			).connectionCreator(new OkHttp3Connection.Creator(
					builder
			));

		} catch (Exception e) {
			e.printStackTrace();
			FileDownloader.setupOnApplicationOnCreate(
					application
			);
		}

		// Limits how often progress callbacks reach the UI thread to once every 300 ms, which also
		// bounds how often the notification is reposted.
		FileDownloader.setGlobalPost2UIInterval(300);
	}

	@Override
	public Bundle execute(final Context context, Request request) throws RequestException {

		// path first holds a folder; if a usable file name is found later, it becomes the full
		// file path.
		this.url = request.params.getString(KEY_URL);
		path = request.params.getString(KEY_DOWNLOAD_FOLDER);
		if (TextUtils.isEmpty(path)) {
			path = FileUtil.getStorageRoot();
			File downloadFolder = new File(path, "Download");
			if(!downloadFolder.exists()){
				downloadFolder.mkdirs();
			}
			path = downloadFolder.getAbsolutePath();
		}

		final Bundle bundle = new Bundle();
		// If the URL or the path is empty, no download starts and the returned bundle stays empty.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
			// id keys the notification, the three PendingIntents and the receiver's filter.
			final int id = nextId();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_PAUSE);
			intentFilter.addAction(ACTION_RESUME);
			intentFilter.addAction(ACTION_CANCEL);
			final BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Every download's receiver hears all three actions; only this one's id is for it.
					if (intent.getIntExtra(KEY_DOWNLOAD_ID, 0) != id) {
						return;
					}
					if (ACTION_PAUSE.equals(action)) {
						FileDownloader.getImpl()
								.pause(downloadId);
					} else if (ACTION_RESUME.equals(action)) {
						// Resume creates and starts a new task with the same url, path, folder
						// flag and listener, and it replaces task.
						task = startDownload(context, url, path, pathAsDirectory, listener);
					} else if (ACTION_CANCEL.equals(action)) {
						cancelled = true;
						FileDownloader.getImpl()
								.clear(
										downloadId,
										task.getTargetFilePath()
								);
						// A delay of 0 removes the progress notification at once; the receiver
						// then unregisters itself, because no more buttons can be pressed for this
						// download.
						cancelNotificationAfter(context, id, 0);
						try {
							context.unregisterReceiver(this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			// The file name is chosen in up to three steps, each overriding the one before when it
			// succeeds: the text after the last slash, the name part of the parsed URL path, and a
			// Content-Disposition name.
			String fileName = null;

			// Only pause and cancel start in the list; resumeAction is shown only once paused()
			// swaps it in.
			final ArrayList<NotificationCompat.Action> actionList = new ArrayList<>();
			Intent pause = new Intent(ACTION_PAUSE);
			pause.putExtra(KEY_DOWNLOAD_ID, id);
			// All three broadcasts use this download's id as request code. They differ by action, so
			// their PendingIntents do not replace one another, nor another download's.
			final PendingIntent pauseIntent = PendingIntent.getBroadcast(context, id, pause,
					BaseNotifier.PENDING_INTENT_FLAGS
			);
			String pauseString = context.getString(R.string.pause);
			final NotificationCompat.Action pauseAction = new NotificationCompat.Action(R.drawable.ic_action_cancel,
					pauseString, pauseIntent
			);
			actionList.add(pauseAction);

			Intent resume = new Intent(ACTION_RESUME);
			resume.putExtra(KEY_DOWNLOAD_ID, id);
			final PendingIntent resumeIntent = PendingIntent.getBroadcast(context, id, resume,
					BaseNotifier.PENDING_INTENT_FLAGS
			);
			String resumeString = context.getString(R.string.resume);
			final NotificationCompat.Action resumeAction = new NotificationCompat.Action(R.drawable.ic_action_cancel,
					resumeString, resumeIntent
			);

			Intent cancel = new Intent(ACTION_CANCEL);
			cancel.putExtra(KEY_DOWNLOAD_ID, id);
			final PendingIntent cancelIntent = PendingIntent.getBroadcast(context, id, cancel,
					BaseNotifier.PENDING_INTENT_FLAGS
			);
			String cancelString = context.getString(R.string.cancel);
			final NotificationCompat.Action cancelAction = new NotificationCompat.Action(R.drawable.ic_action_cancel,
					cancelString, cancelIntent
			);
			actionList.add(cancelAction);

			if (url.contains("/")) {
				fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			}

			try {
				URL url = new URL(this.url);
				fileName = FilenameUtils.getName(url.getPath());
				Log.e(TAG, "fileName: "+fileName);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A blocking GET sent only to read Content-Disposition; the response is closed without
			// reading the body. Any failure keeps the name found so far.
			try {
				OkHttpClient okHttpClient = new OkHttpClient();
				okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
				requestBuilder.url(this.url);
				Call call = okHttpClient.newCall(requestBuilder.get().build());
				okhttp3.Response response = call.execute();
				String header = response.header("Content-Disposition",
						null
				);
				response.close();
				if (!TextUtils.isEmpty(header)) {
					// getName keeps only the part after the last separator, so a name such as
					// ../x.apk becomes x.apk before it is joined to the folder.
					fileName = FilenameUtils.getName(URLUtil.guessFileName(this.url, header, null));
					Log.e(TAG, "header fileName: "+fileName);
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Empty, . and .. names are refused; path then stays a folder, and pathAsDirectory
			// stays true when it is passed to setPath.
			if (!TextUtils.isEmpty(fileName) && !".".equals(fileName) && !"..".equals(fileName)) {
				path = new File(path, fileName).getAbsolutePath();
				pathAsDirectory = false;
			}

			// This one builder is shared by progress() and paused(), which rewrite its title,
			// text, actions and progress bar on each call before reposting it under id.
			final NotificationCompat.Builder builder = buildNotification(context, url, null, 0, null,
					R.drawable.ic_notification_download, true, actionList, false, true
			);

			Notification notification = builder.build();

			listener = new FileDownloadListener() {
				@Override
				public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
				}

				@Override
				public void blockComplete(BaseDownloadTask task) {
				}

				@Override
				public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
					if (cancelled) {
						return;
					}
					if (totalBytes > 0) {
						try {
							progress = (int) StringUtils2.getPercent(soFarBytes, totalBytes);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					// getSpeed() is multiplied by 1024 before formatting, so a reading of 150 is
					// formatted as 153600.
					String text = String.format("Downloading... %d%%   %s/s",
							progress, FileUtil
									.formatFileSize(task.getSpeed() * 1024)
					);
					builder.setContentTitle(text);
					builder.setContentText(url);
					builder.setTicker(text);
					// The actions are swapped straight in mActions: a running download shows pause
					// and cancel, and paused() puts resume in place of pause.
					builder.mActions.clear();
					builder.mActions.add(pauseAction);
					builder.mActions.add(cancelAction);
					builder.setProgress(100, progress, false);

					postNotificationBuilder(context, id, builder);
				}

				@Override
				public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				}

				@Override
				public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

				}

				@Override
				public void completed(BaseDownloadTask task) {
					// The progress notification is removed, and the completion notice gets a fresh
					// random id, so it is a separate notification that opens the file when tapped.
					android.app.PendingIntent openIntent = createOpenFilePendingIntent(context, task.getTargetFilePath());
					cancelNotificationAfter(context, id, 0);
					showNotificationWithIntent(context, random.nextInt(), "Download completed:" + url, openIntent,
							Integer.MIN_VALUE, R.drawable.ic_notification_download, false, null, false, false
					);
					if (receiver != null) {
						try {
							context.unregisterReceiver(receiver);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void warn(BaseDownloadTask task) {
				}

				@Override
				public void error(BaseDownloadTask task, Throwable e) {
					// The error text replaces the progress notification under the same id, and
					// once the receiver is unregistered the buttons no longer do anything.
					showNotification(context, id, "error:" + e.toString(), 0,
							R.drawable.ic_notification_download,
							null, false, false
					);
					try {
						context.unregisterReceiver(receiver);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				@Override
				public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
					if (cancelled) {
						return;
					}
					if (totalBytes > 0) {
						try {
							progress = (int) StringUtils2.getPercent(soFarBytes, totalBytes);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					String text = String.format("Download paused %d%%   %s/s",
							progress, FileUtil
									.formatFileSize(task.getSpeed() * 1024)
					);
					builder.setContentTitle(text);
					builder.setContentText(url);
					builder.setTicker(text);
					builder.mActions.clear();
					builder.mActions.add(resumeAction);
					builder.mActions.add(cancelAction);
					builder.setProgress(100, progress, false);

					postNotificationBuilder(context, id, builder);
				}
			};
			// The listener has to exist before the task starts, because every callback goes
			// through it; downloadId is taken from this first task.
			task = startDownload(context, url, path, pathAsDirectory, listener);
			downloadId = task.getId();
			//重新注册广播
			try {
				// Unregistering a receiver that has not been registered throws; that exception is
				// caught and logged, and the receiver is then registered.
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppUtil.registerReceiverCompat(context, receiver, intentFilter, true);

			// Posts the notification that was built before any progress; later callbacks repost
			// through builder under the same id.
			postNotification(context, id, notification);
		}

		return bundle;
	}

	/**
	 * Creates, configures and starts a downloader task; each call, resumes included, sets the
	 * User-Agent header.
	 */
	private BaseDownloadTask startDownload(final Context context, String url, String path, boolean pathAsDirectory, FileDownloadListener listener) {
		BaseDownloadTask task = FileDownloader.getImpl()
				.create(url)
				.setPath(path, pathAsDirectory)
				.setListener(listener);
		task.addHeader("User-Agent", StringUtils2.getUserAgent(context));
		task.start();
		return task;
	}

	/**
	 * Builds the tap action that opens a downloaded file: an ACTION_VIEW intent wrapped in an
	 * IntentChooser activity. It returns null only for a null context.
	 */
	private PendingIntent createOpenFilePendingIntent(Context context, String filePath) {
		if (context == null) {
			return null;
		}
		FileUtil2.fileExistsLegacy(filePath);

		File file = new File(filePath);
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		FileType fileType = FileUtil.getFileType(filePath);
		String mimeType = null;
		if (null != fileType) {
			// The MIME type is looked up from a made-up name that carries the detected type's
			// extension, so the real file name's extension plays no part.
			String name = "test." + fileType.extension;
			mimeType = FileUtil2.getMimeType(name, true);

			// A file detected as a ZIP but named .apk gets the package-archive type, since an APK
			// is a ZIP archive.
			if (FileType.ZIP == fileType && filePath != null && filePath.endsWith(".apk")) {
				mimeType = "application/vnd.android.package-archive";
			}
		}
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "*/*";
		}
		//Uri.fromFile(file)创建资源定位符
		Uri uri = Uri.fromFile(file);
		viewIntent.setDataAndType(uri, mimeType);

		Intent intent = new Intent(context.getApplicationContext(), IntentChooser.class);

		intent.putExtra("intent", viewIntent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code is the path's hash, so different files get separate PendingIntents; two
		// paths with the same hash would share one.
		return PendingIntent.getActivity(context, filePath.hashCode(), intent, BaseNotifier.PENDING_INTENT_FLAGS);
	}
}
