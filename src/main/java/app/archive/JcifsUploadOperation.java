package app.archive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.SmbLocation;

import app.logging.DebugLog;

import exception.RequestException;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

import jcifs.smb.SmbFile;

import app.logging.Logger2;

import androidx.core.app.NotificationCompat;

import util.PathUtils;

import app.copy.FileUtil2;

@SuppressWarnings("deprecation")
public class JcifsUploadOperation extends NotificationOperation {
	
	public static final String 
		ACTION_CANCEL_UPLOAD = "com.tellevo.file.action.cifs.upload.cancel";

	public static final String KEY_JCIFS_FILE = "jcifsFile";
	public static final String KEY_FROM_PATH = "fromPath";
	public static final String KEY_INNER_PATH = "innerPath";
	public static final String KEY_FILE_LENGTH = "file_length";

	public static final String TAG = "JcifsUploadOperation";

	public JcifsUploadOperation() {
	}

	public JcifsUploadOperation(int i) {
	}

	@Override
	public Bundle execute(final Context context, Request request)
			throws RequestException {
		final SmbFileHandler jcifsFile = (SmbFileHandler) request.bundle.getSerializable(
				KEY_JCIFS_FILE);
		String path = request.bundle.getString(KEY_FROM_PATH);
		String innePath = request.bundle.getString(KEY_INNER_PATH);
		// Bundle.getLong returns 0 for a missing key, so the length is clamped to at least 1
		// before the progress listener passes it to percent.
		final long fileLength = Math.max(request.bundle.getLong(KEY_FILE_LENGTH), 1); 
		// The same id is used for the first post, every progress repost and the delayed cancel, so
		// all of them act on one notification.
		final int id = nextId();

		final ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
		// Every upload uses request code 1 and an equal intent, so they all resolve to the same
		// broadcast PendingIntent.
		final PendingIntent piDismiss = PendingIntent.getBroadcast(context, 1,
				new Intent(ACTION_CANCEL_UPLOAD), 
				BaseNotifier.CANCEL_CURRENT_FLAGS);

		String cancelText = context.getString(R.string.cancel);
		final NotificationCompat.Action cancel = new NotificationCompat.Action(
				R.drawable.ic_action_cancel, cancelText, piDismiss);
		
		actions.add(cancel);
		
		// Starts as an indeterminate, ongoing, non-auto-dismissing notification showing the source
		// path; a null large icon makes the builder fall back to the launcher icon.
		final NotificationCompat.Builder builder = buildNotification(context, path, 
				null, 0, null, R.drawable.ic_notification_upload, true, actions, false, true);

		postNotification(context, id, builder.build());

		File file = new File(path);
		Bundle b = new Bundle();

		// This branch puts no "succeed" key in the bundle, and exceptions from upload propagate to
		// the caller after the finally has scheduled the cancel.
		if(jcifsFile.isConnected()) {
			Log.e(TAG, "isUseSmbj: true");
			SmbLocation smbLocation = new SmbLocation();

			smbLocation.configure(jcifsFile.getUsername(),
				jcifsFile.getPassword(),
				jcifsFile.getBaseUrl(),
				jcifsFile.getPath(),
				jcifsFile.getDomain());

			try {
				smbLocation.upload(path, innePath);
			} finally {
				cancelNotificationAfter(context, id, 1000);
			}

			return b;
		}
		
		//build URI
		String url = jcifsFile.getBaseUrl();
		if(innePath != null) {
			url = PathUtils.join(url, innePath);
		}
		if(url.startsWith("smb://")) {
			// Removes the 6-character scheme so it can be added back below, with credentials
			// placed in front of the host.
			url = url.substring(6, url.length());
		}
		if(url.endsWith("/")) {
			url = new StringBuilder(url)
					.append(file.getName())
					.toString();

		} else {
			url = new StringBuilder(url).append("/")
					.append(file.getName())
					.toString();
		}
		
		String userName = jcifsFile.getUsername();
		String password = jcifsFile.getPassword();
		
		SmbFile smbFile = null;
		try {
			// Credentials go into the URL only when both user name and password are non-empty; the
			// logged form leaves the password out.
			if(SmbFileHandler.isNotEmpty(userName)
					&& SmbFileHandler.isNotEmpty(password)) {
				smbFile = new SmbFile("smb://" + 
						userName  + ":" + 
						password + "@" +
						url);
				Logger2.info("smb://" + 
						userName  + "@" +
						url);
			} else {
				smbFile = new SmbFile("smb://" + url);
				Logger2.info("smb://" + url);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached when the SmbFile constructor threw, because both catches leave smbFile null.
		if(smbFile == null) {
			DebugLog.log("error url: ", url, TAG);
			cancelNotificationAfter(context, id, 1000);
			b.putBoolean("succeed", false);
			return b;
		}
		try {
        	// Ignores the total passed in and measures against the bundle's fileLength; if percent
        	// throws, the notification shows 0%.
        	FileUtil2.ProgressListener listener = new FileUtil2.ProgressListener() {
				
				@Override
				public void onProgress(long completed, long total) {
					int percent = 0;
					try {
						percent = (int)
								StringUtils2.percent(completed, fileLength);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String content = String.format("Uploading... %d%%", percent);
					builder.setContentTitle(content);
					builder.setContentText(path);
					builder.setContentTitle(content);

					// Clearing and re-adding Cancel keeps the builder, which is reused on every
					// update, at one action.
					builder.mActions.clear();
					builder.mActions.add(cancel);

					builder.setProgress(100, percent, false);
					
					postNotificationBuilder(context, id, builder);
				}
			};
			// A failed copy returns "succeed" false; the finally schedules the notification cancel
			// on both the success and the failure path.
			jcifsFile.copyToSmb(smbFile, path, listener);
        } catch (Exception e) {
        	e.printStackTrace();
        	b.putBoolean("succeed", false);
        	return b;
        } finally {
        	cancelNotificationAfter(context, id, 1000);
        }

		b.putBoolean("succeed", true);
		return b;
	}
}
