/*
 * Base for request handlers that report their work through system notifications on the
 * "channelDefault" channel. The build methods fill a NotificationCompat.Builder with a default
 * title, large icon, progress and actions. The show methods build and then post. The post methods
 * skip null input and print any exception instead of throwing. Subclasses take an id from nextId,
 * post, repost the same builder under that id to update it, and finally call
 * cancelNotificationAfter, which removes the notification on a separate thread after a delay.
 */
package app.archive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tellevo.file.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import androidx.core.app.NotificationCompat;

import service.Handlers.RequestHandler;

public abstract class NotificationOperation implements RequestHandler {

	public static final String[] CLOCK_FRAMES = {
		"🕛 ", "🕐 ", "🕑 ", "🕒 ", "🕓 ", "🕔 ",
		"🕕 ", "🕖 ", "🕗 ", "🕘 ", "🕙 ", "🕚 "
		};
	public static final String[] BRAILLE_FRAMES = {
		"⣾", "⣽", "⣻", "⢿", "⡿", "⣟", "⣯", "⣷"
	};

	public static final String[] MOON_FRAMES = {
		 "🌑 ", "🌒 ", "🌓 ", "🌔 ", "🌕 ", "🌖 ", "🌗 ", "🌘 "
	};
	
		// bouncing bar
	public static final String[] BAR_FRAMES = {
		"▁", "▃", "▄", "▅", "▆", "▇", "▆", "▅", "▄", "▃"
	};

	public static final String[] ARROW_FRAMES = {
		"←", "↖", "↑", "↗", "→", "↘", "↓", "↙"
	};
	public static final String[] CIRCLE_FRAMES = {
	    "◐", "◓", "◑", "◒",
	};
	public static final String[] STAR_FRAMES = {
	    "✶", "✸", "✹", "✺", "✹", "✷"
	};

	public static final long FRAME_INTERVAL_MS = 125;
	
	/**
	 * Each alias refers to the same array object as its source, so a change to an element through
	 * one name is seen through the other.
	 */
	public static final String[] MOON_FRAMES_ALIAS = MOON_FRAMES;
	public static final String[] CLOCK_FRAMES_ALIAS = CLOCK_FRAMES;
	public static final String[] BAR_FRAMES_ALIAS = BAR_FRAMES;
	public static final String[] CIRCLE_FRAMES_ALIAS = CIRCLE_FRAMES;

	public final Random random;

	/**
	 * Seeded with the clock, so two instances created in the same millisecond produce the same
	 * sequence of ids.
	 */
	public NotificationOperation() {
		this.random = new Random(System.currentTimeMillis());
	}

	/**
	 * Passes a null title, so the built notification always takes the app name as its title.
	 */
	public NotificationCompat.Builder buildNotification(Context context,
			String content, PendingIntent contentIntent, int progress,
			Bitmap iconLarge, int iconSmallResId, boolean isIndeterminate,
			List<NotificationCompat.Action> notificationActions, boolean isAutoDismiss,
			boolean isOngoing) {
		return buildNotificationWithTitle(context, null, content, contentIntent, progress,
				iconLarge, iconSmallResId, isIndeterminate, notificationActions, isAutoDismiss,
				isOngoing);
	}

	public NotificationCompat.Builder buildNotificationWithTitle(Context context, String title,
			String content, PendingIntent contentIntent, int progress,
			Bitmap iconLarge, int iconSmallResId, boolean isIndeterminate,
			List<NotificationCompat.Action> notificationActions, boolean isAutoDismiss,
			boolean isOngoing) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelDefault");

		// A null or empty title falls back to the app name.
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.app_name);
		}

		// The launcher bitmap is decoded again on each call that gets no large icon.
		if (iconLarge == null) {
		    iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}

		builder.setContentTitle(title);
		builder.setContentTitle(title);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentText(content);
		builder.setLargeIcon(iconLarge);
		builder.setSmallIcon(iconSmallResId);
		builder.setAutoCancel(isAutoDismiss);
		builder.setOngoing(isOngoing);
		builder.setPriority(Notification.PRIORITY_DEFAULT);

		if(contentIntent != null) {
			builder.setContentIntent(contentIntent);
		}
		// Integer.MIN_VALUE means "no progress bar"; any other value shows a bar out of 100, so 0
		// shows an empty or indeterminate bar.
		if (progress != Integer.MIN_VALUE) {
			builder.setProgress(100, progress, isIndeterminate);
		}
		// On a fresh builder the contains check only skips an action listed more than once; Action
		// does not override equals, so only the same object counts as a duplicate.
		if (notificationActions != null && !notificationActions.isEmpty()) {
			for (NotificationCompat.Action notificationAction : notificationActions) {
				ArrayList<NotificationCompat.Action> existingActions = builder.mActions;
				if (existingActions != null && existingActions.contains(notificationAction))
					continue;

				builder.addAction(notificationAction);
			}
		}
		return builder;
	}

	/**
	 * Sleeping happens on a new thread so the caller is not blocked; a delay of zero or less
	 * cancels at once, and an interrupt ends the wait early and cancels at that point.
	 */
	public void cancelNotificationAfter(Context context, final int id,
			final long delayMillis) {
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Runnable cancellationTask = new Runnable() {
			@Override
			public void run() {
				if (delayMillis > 0) {
					try {
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				notificationManager.cancel(id);
			}
		};
		new Thread(cancellationTask).start();
	}

	/**
	 * Posting under an id that is already shown replaces that notification, which is how progress
	 * updates take effect.
	 */
	public void postNotification(Context context, int id, Notification notification){
		if (context == null || notification == null)
			return;

		try{
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, notification);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void postNotificationBuilder(Context context, int id, NotificationCompat.Builder builder){
		if (context == null || builder == null)
			return;

		try{
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, builder.build());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Can return any int, negatives included; two equal ids would make one notification replace
	 * the other.
	 */
	public int nextId() {
		return random.nextInt();
	}

	/**
	 * Always uses no content intent and a determinate bar, and falls back to the launcher large
	 * icon.
	 */
	public void showNotification(Context context, final int id, String content,
			int progress, int iconSmallResId,
			List<NotificationCompat.Action> notificationActions, boolean isAutoDismiss,
			boolean isOngoing) {
		showNotificationWithIntent(context, id, content, null, progress,
				iconSmallResId, false, notificationActions, isAutoDismiss, isOngoing);
	}

	public void showNotificationWithIntent(Context context, final int id, String
			content, PendingIntent intent, int progress, int iconSmallResId,
			boolean isIndeterminate, List<NotificationCompat.Action> notificationActions,
			boolean isAutoDismiss, boolean isOngoing){
		postNotificationBuilder(context, id, buildNotification(context,
				content, intent, progress, null, iconSmallResId,
				isIndeterminate, notificationActions, isAutoDismiss, isOngoing));
	}

	/**
	 * Unlike the build methods, this adds no default large icon, sets auto-cancel and ongoing both
	 * to true, and adds actions without the duplicate check.
	 */
	public void showAppNotification(Context context, int id, String content,
			Bitmap iconLarge, int iconSmallResId,
			List<NotificationCompat.Action> notificationActions) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelDefault");

			String title = context.getString(R.string.app_name);
			builder.setContentTitle(title);
			builder.setContentTitle(title);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentText(content);
			builder.setSmallIcon(iconSmallResId);
			builder.setAutoCancel(true);
			builder.setOngoing(true);
			builder.setPriority(Notification.PRIORITY_DEFAULT);

			if(iconLarge != null) {
				builder.setLargeIcon(iconLarge);
			}

			if (notificationActions != null && !notificationActions.isEmpty()) {
				for (NotificationCompat.Action notificationAction : notificationActions) {
					builder.addAction(notificationAction);
				}
			}

			postNotification(context, id, builder.build());
	}

	/**
	 * Same as showNotificationWithIntent but with a caller-chosen title, which still falls back to
	 * the app name when empty.
	 */
	public void showNotificationWithTitle(Context context, final int id, String title,
			String content, PendingIntent contentIntent, int progress, int
			iconSmallResId, boolean isIndeterminate, List<NotificationCompat.Action>
			notificationActions, boolean isAutoDismiss, boolean isOngoing) {
		postNotificationBuilder(context, id, buildNotificationWithTitle(context, title,
				content, contentIntent, progress, null, iconSmallResId, isIndeterminate,
				notificationActions, isAutoDismiss, isOngoing));
	}
}
