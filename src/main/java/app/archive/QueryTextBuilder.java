package app.archive;

import androidx.core.app.NotificationCompat;

public final class QueryTextBuilder {

    /**
     * Appends prefix, lastPrefix and leadingTxt after any existing content of sb, then sets the
     * whole buffer as the text.
     */
    public static void buildText(StringBuilder sb, String prefix, String lastPrefix, String leadingTxt,
            NotificationCompat.Builder compiledQuery) {
        sb.append(prefix);
        sb.append(lastPrefix);
        sb.append(leadingTxt);

        compiledQuery.setContentText(sb.toString());
    }
    
}
