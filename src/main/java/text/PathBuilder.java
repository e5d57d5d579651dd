package text;

/**
 * Starts a StringBuilder holding the string form of the given parts in order; callers append the
 * rest.
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static StringBuilder create(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder of(Object... parts) {
        return create(parts);
    }

    public static StringBuilder start(Object... parts) {
        return create(parts);
    }

    public static StringBuilder wrap(Object... parts) {
        return create(parts);
    }

    public static StringBuilder normalize(Object... parts) {
        return create(parts);
    }
}
