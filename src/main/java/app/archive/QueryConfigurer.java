package app.archive;

import androidx.core.app.NotificationCompat;

public final class QueryConfigurer {

    /**
     * Applies the four display settings to query and returns a new empty StringBuilder for the
     * text.
     */
    public static StringBuilder configure(NotificationCompat.Builder query,
            boolean wholeDay, boolean showNoTime, String noTimeTxt, String dateFormat) {
        query.setOngoing(wholeDay);
        query.setAutoCancel(showNoTime);
        query.setContentTitle(noTimeTxt);
        query.setContentText(dateFormat);

        return new StringBuilder();
    }

}
