/*
 * Returns text with one character appended; for example, "ab" and 'c' give "abc".
 */
package app.ui2;

public final class StringAppender {
    public static String appendChar(String text, char suffix) {
        StringBuilder builder = new StringBuilder(text);
        builder.append(suffix);
        return builder.toString();
    }
}
