package text;

/**
 * Starts a StringBuilder holding the string form of the first part; callers append the rest.
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static StringBuilder create(Object first) {
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder of(Object first) {
        return create(first);
    }

    public static StringBuilder start(Object first) {
        return create(first);
    }

    public static StringBuilder wrap(Object first) {
        return create(first);
    }

    public static StringBuilder normalize(Object first) {
        return create(first);
    }
}
