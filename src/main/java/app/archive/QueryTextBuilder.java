package app.archive;

import app.notification.NotificationHelper.NotificationBuilder;

public final class QueryTextBuilder {

    /**
     * Appends prefix, lastPrefix and leadingTxt after any existing content of sb, then sets the
     * whole buffer as the text.
     */
    public static void buildText(StringBuilder sb, String prefix, String lastPrefix, String leadingTxt,
            NotificationBuilder compiledQuery) {
        sb.append(prefix);
        sb.append(lastPrefix);
        sb.append(leadingTxt);

        compiledQuery.setText(sb.toString());
    }
    
}
