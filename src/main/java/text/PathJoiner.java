package text;

/**
 * Joins the string form of each part in order, e.g. join(parent, "/", name).
 */
public final class PathJoiner {
    private PathJoiner() {
    }

    public static String join(Object... parts) {
        return MessageFormatter.concat(parts);
    }
}
