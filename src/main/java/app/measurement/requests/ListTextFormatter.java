package app.measurement.requests;

import java.util.List;

/**
 * Appends the list and the separator to the builder and returns the builder's text.
 */
public final class ListTextFormatter {
    /**
     * Mutates sb in place; the returned text also holds whatever sb contained before. A null list
     * or separator is appended as "null".
     */
    public static String appendToBuilder(StringBuilder sb, List list, String separator) {
        sb.append(list);
        sb.append(separator);
        return sb.toString();
    }
}
