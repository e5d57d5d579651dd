package text;

/**
 * Appends the string form of each part to the given builder and returns the whole text.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(StringBuilder sb, Object... parts) {
        return build(sb, parts);
    }
}
