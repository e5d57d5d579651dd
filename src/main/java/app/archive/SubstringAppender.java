/*
 * Appends source's characters from start up to end, then suffix, to builder; invalid bounds make
 * substring throw.
 */
package app.archive;

public final class SubstringAppender {
    public static void appendSubstring(final String source,
            final int start, final int end,
            final StringBuilder builder,
            final String suffix) {
        builder.append(source.substring(start, end));
        builder.append(suffix);
    }
}
