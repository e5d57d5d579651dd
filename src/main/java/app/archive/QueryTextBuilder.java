package app.archive;

import androidx.core.app.NotificationCompat;

public final class QueryTextBuilder {

    /**
     * Appends from, separator and to after any existing content of sb, then sets the
     * whole buffer as the text.
     */
    public static void buildText(StringBuilder sb, String from, String separator, String to,
            NotificationCompat.Builder builder) {
        sb.append(from);
        sb.append(separator);
        sb.append(to);

        builder.setContentText(sb.toString());
    }
    
}
