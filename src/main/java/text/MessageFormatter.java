package text;

/**
 * Builds a message by joining the string form of each part in order (null parts read "null").
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String applyPattern(Object... parts) {
        return concat(parts);
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
