package app.archive;

import androidx.core.app.NotificationCompat;

public final class QueryConfigurer {

    /**
     * Applies the four display settings to builder and returns a new empty StringBuilder for the
     * text.
     */
    public static StringBuilder configure(NotificationCompat.Builder builder,
            boolean ongoing, boolean autoCancel, String title, String text) {
        builder.setOngoing(ongoing);
        builder.setAutoCancel(autoCancel);
        builder.setContentTitle(title);
        builder.setContentText(text);

        return new StringBuilder();
    }

}
