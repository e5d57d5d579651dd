package format;

/**
 * Joins a text and a value as string concatenation does ("" + value), null giving "null".
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String format(String text, Object value) {
        return text + value;
    }
}
