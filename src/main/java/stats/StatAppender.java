package stats;

/**
 * Appends one "label value next-label" step of a stat line to a builder, e.g. the StatFs dumps
 * in FileUtil and FileUtil2.
 */
public final class StatAppender {
    private StatAppender() {
    }

    public static StringBuilder append(StringBuilder sb, String label, long value, String next) {
        return sb.append(label).append(value).append(next);
    }
}
