package textutil;

/**
 * Joins the text of the given parts with no separator.
 */
public final class Strings {

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
