package stringutil;

/**
 * Appends the given parts to a builder and returns the whole text.
 */
public final class StringBuilders {

    public static String appendAll(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
