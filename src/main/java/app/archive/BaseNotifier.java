/*
 * Posts, updates and cancels status-bar notifications through the system NotificationManager,
 * mostly as progress displays. Every show method funnels into configureBuilder or
 * showCustomNotification, which fill one shared NotificationCompat.Builder held in the builder
 * field. Control then passes to showBuilder or showNotification, which post the result under a
 * caller-chosen id. Because ensureBuilder creates that builder once and it is reused, settings
 * such as actions, a content intent or a progress bar carry into later calls unless overwritten.
 * Cancellation happens at once or, via cancelDelayed, on a new thread after a pause.
 */
package app.archive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.tellevo.file.R;

import cn.talbetor.common.VersionUtils;
import service.Handlers.RequestHandler;
import androidx.core.app.NotificationCompat;

import java.util.List;

public abstract class BaseNotifier implements RequestHandler {

	public static final int DEFAULT_DELAY_MS = 3000;

	/**
	 * When VersionUtils.isAtLeastAndroidS() returns true, FLAG_IMMUTABLE is combined in, since
	 * from Android 12 on the platform requires every PendingIntent to declare its mutability.
	 */
	public static final int PENDING_INTENT_FLAGS = VersionUtils.isAtLeastAndroidS()
			? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
			: PendingIntent.FLAG_UPDATE_CURRENT;

	/**
	 * Same version rule, but a matching existing PendingIntent is cancelled and replaced rather
	 * than updated in place.
	 */
	public static final int CANCEL_CURRENT_FLAGS = VersionUtils.isAtLeastAndroidS()
			? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
			: PendingIntent.FLAG_CANCEL_CURRENT;

	/**
	 * Created lazily with channel id "channelDefault" and never reset, so each call overwrites
	 * only the fields it sets and earlier values persist.
	 */
	public NotificationCompat.Builder builder;
	/**
	 * Filled on the first getAppName call and reused afterwards, so the first Context passed
	 * decides the value.
	 */
	public String appName = null;

	public final NotificationCompat.Builder configureBuilder(Context context, String tickerText, PendingIntent resultIntent,
			int progress, Bitmap largeIcon, int smallIcon, boolean indeterminate, List<NotificationCompat.Action> actions) {
		// Passes a null title, which makes configureBuilder fall back to the app name.
		return configureBuilder(context, null, tickerText, resultIntent, progress, largeIcon, smallIcon, indeterminate, actions);
	}

	public NotificationCompat.Builder configureBuilder(Context context, String title, String tickerText,
			PendingIntent resultIntent, int progress, Bitmap largeIcon, int smallIcon, boolean indeterminate,
			List<NotificationCompat.Action> actions) {
		// Must run first, because everything below writes into the shared builder field.
		ensureBuilder(context);
		if (TextUtils.isEmpty(title)) {
			title = getAppName(context);
		}
		// The launcher icon is decoded anew on each call that passes no large icon.
		if (largeIcon == null) {
			largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}
		// setWhen refreshes the timestamp on every update. The combination of ongoing true and
		// autoCancel false keeps the notification from being swiped away or removed by a tap.
		builder.setContentTitle(title)
				.setTicker(title).setWhen(System.currentTimeMillis())
				.setContentText(tickerText)
				.setLargeIcon(largeIcon).setSmallIcon(smallIcon)
				.setAutoCancel(false).setOngoing(true).setPriority(NotificationCompat.PRIORITY_DEFAULT);
		// A null intent leaves whatever content intent an earlier call set on the shared builder.
		if (resultIntent != null) {
			builder.setContentIntent(resultIntent);
		}
		// Integer.MIN_VALUE means: no progress bar
		if (progress != Integer.MIN_VALUE) {
			// The maximum is fixed at 100, so progress reads as a percentage. For example, 45
			// fills the bar to 45 of 100, and with indeterminate true the value is not shown.
			builder.setProgress(100, progress, indeterminate);
		}
		if (actions != null && !actions.isEmpty()) {
			for (NotificationCompat.Action action : actions) {
				// Skips an action already in the builder's list, so repeated updates with the same
				// action objects do not add duplicate buttons.
				if (builder.mActions == null || !builder.mActions.contains(action)) {
					builder.addAction(action);
				}
			}
		}
		RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		return builder;
	}

	public void cancelDelayed(Context context, int notificationId, long delayMs) {
		// The manager is looked up on the calling thread, and only the cancel runs on the new
		// thread.
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final int id = notificationId;
		final long sleepTime = delayMs;
		final NotificationManager notificationManager = mgr;
		new Thread(() -> {
            try {
                // A delay of zero or less cancels immediately. If the sleep throws, the trace is
                // printed and the cancel still runs.
                if (sleepTime > 0) {
                    Thread.sleep(sleepTime);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            notificationManager.cancel(id);
        }).start();
	}

	public void cancel(Context context, int id) {
		try {
			// Any exception from the lookup or the cancel is printed and swallowed, so callers
			// never see a failure.
			NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.cancel(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getAppName(Context context) {
		if (appName == null) {
			appName = context.getString(R.string.app_name);
		}
		return appName;
	}

	public final void ensureBuilder(Context context) {
		if (builder == null) {
			// The Context of the first call is the one the builder keeps.
			builder = new NotificationCompat.Builder(context, "channelDefault");
		}
	}

	public void showNotification(Context context, int id, Notification notification) {
		// A null context or notification returns silently without posting.
		if (context == null || notification == null) {
			return;
		}
		try {
			NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.notify(id, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showBuilder(Context context, int id, NotificationCompat.Builder notificationBuilder) {
		if (context == null || notificationBuilder == null) {
			return;
		}
		try {
			NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// build() creates a fresh Notification from the builder's current state. Posting under
			// an id already shown replaces that notification.
			mgr.notify(id, notificationBuilder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public NotificationCompat.Builder showProgress(Context context, int id, String title, String tickerText, int progress, int smallIcon,
			List<NotificationCompat.Action> actions) {
		// Forwards with indeterminate false and returns the shared builder, so callers can adjust
		// and repost it.
		return showProgress(context, id, title, tickerText, progress, smallIcon, false, actions);
	}

	public NotificationCompat.Builder showProgress(Context context, int id, String title, String tickerText, int progress, int smallIcon,
			boolean indeterminate, List<NotificationCompat.Action> actions) {
		NotificationCompat.Builder progressBuilder = configureBuilder(context, title, tickerText, null, progress, null, smallIcon, indeterminate, actions);
		showBuilder(context, id, progressBuilder);
		return progressBuilder;
	}

	public NotificationCompat.Builder showProgress(Context context, int id, String title, String tickerText, int progress, Bitmap largeIcon,
			int smallIcon, List<NotificationCompat.Action> actions) {
		NotificationCompat.Builder progressBuilder = configureBuilder(context, title, tickerText, null, progress, largeIcon, smallIcon, false, actions);
		showBuilder(context, id, progressBuilder);
		return progressBuilder;
	}

	public void showProgress(Context context, int id, String tickerText, int progress, int smallIcon, List<NotificationCompat.Action> actions) {
		showProgress(context, id, tickerText, progress, smallIcon, false, actions);
	}

	public void showProgress(Context context, int id, String tickerText, int progress, int smallIcon, boolean indeterminate,
			List<NotificationCompat.Action> actions) {
		// Like the titled overloads but with a null title, so the app name is used. Nothing is
		// returned.
		showBuilder(context, id, configureBuilder(context, null, tickerText, null, progress, null, smallIcon, indeterminate, actions));
	}

	public void showProgressWithIcon(Context context, int id, String tickerText, int progress, Bitmap largeIcon, int smallIcon,
			List<NotificationCompat.Action> actions) {
		showBuilder(context, id, configureBuilder(context, null, tickerText, null, progress, largeIcon, smallIcon, false, actions));
	}

	public void showProgressIntent(Context context, int id, String tickerText, PendingIntent resultIntent, int progress, int smallIcon,
			List<NotificationCompat.Action> actions) {
		showProgressIntent(context, id, tickerText, resultIntent, progress, smallIcon, false, actions);
	}

	public void showProgressIntent(Context context, int id, String tickerText, PendingIntent resultIntent, int progress, int smallIcon,
			boolean indeterminate, List<NotificationCompat.Action> actions) {
		showBuilder(context, id, configureBuilder(context, null, tickerText, resultIntent, progress, null, smallIcon, indeterminate, actions));
	}

	public void showOngoingNotification(Context context, int id, String tickerText, Bitmap largeIcon, int smallIcon,
			List<NotificationCompat.Action> actions) {
		// Passes autoCancel true together with ongoing true.
		showCustomNotification(context, id, null, tickerText, largeIcon, smallIcon, actions, true, true);
	}

	public void showCustomNotification(Context context, int id, String title, String tickerText, Bitmap largeIcon, int smallIcon,
			List<NotificationCompat.Action> actions, boolean autoCancel, boolean ongoing) {
		// Unlike configureBuilder, this path never touches progress, timestamp or content intent,
		// so values left by an earlier progress call stay on the shared builder.
		ensureBuilder(context);
		if (TextUtils.isEmpty(title)) {
			title = getAppName(context);
		}
		builder.setContentTitle(title)
				.setTicker(title)
				.setContentText(tickerText)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel).setOngoing(ongoing).setPriority(NotificationCompat.PRIORITY_DEFAULT);
		// A null large icon keeps whichever icon the builder already holds rather than loading the
		// launcher icon.
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		if (actions != null && !actions.isEmpty()) {
			for (NotificationCompat.Action action : actions) {
				if (builder.mActions == null || !builder.mActions.contains(action)) {
					builder.addAction(action);
				}
			}
		}
		showNotification(context, id, builder.build());
	}

	// The operations call the methods above under these names as well.

	public NotificationCompat.Builder buildNotification(Context context, int id, String title, String tickerText, int progress,
			Bitmap largeIcon, int smallIcon, List<NotificationCompat.Action> actions) {
		// Each alias below forwards its arguments unchanged to the matching show or cancel method
		// above.
		return showProgress(context, id, title, tickerText, progress, largeIcon, smallIcon, actions);
	}

	public NotificationCompat.Builder startProgress(Context context, int id, String title, String tickerText, int progress,
			int smallIcon, boolean indeterminate, List<NotificationCompat.Action> actions) {
		return showProgress(context, id, title, tickerText, progress, smallIcon, indeterminate, actions);
	}

	public NotificationCompat.Builder showStartProgress(Context context, int id, String title, String tickerText, int progress,
			int smallIcon, boolean indeterminate, List<NotificationCompat.Action> actions) {
		return showProgress(context, id, title, tickerText, progress, smallIcon, indeterminate, actions);
	}

	public NotificationCompat.Builder updateProgress(Context context, int id, String title, String tickerText, int progress,
			int smallIcon, List<NotificationCompat.Action> actions) {
		return showProgress(context, id, title, tickerText, progress, smallIcon, actions);
	}

	public void showSimpleProgress(Context context, int id, String tickerText, int progress, int smallIcon,
			List<NotificationCompat.Action> actions) {
		showProgress(context, id, tickerText, progress, smallIcon, actions);
	}

	public void postBuilder(Context context, int id, NotificationCompat.Builder notificationBuilder) {
		showBuilder(context, id, notificationBuilder);
	}

	public void updateNotification(Context context, int id, NotificationCompat.Builder notificationBuilder) {
		showBuilder(context, id, notificationBuilder);
	}

	public void cancelNotification(Context context, int id) {
		cancel(context, id);
	}

	public void cancelNotificationDelayed(Context context, int id, long delayMs) {
		// Takes the delay in milliseconds, and it may be zero for an immediate cancel on a
		// background thread.
		cancelDelayed(context, id, delayMs);
	}
}
