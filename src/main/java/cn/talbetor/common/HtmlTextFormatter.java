package cn.talbetor.common;

/**
 * Builds display text (notification lines, HTML pages, paths) from parts.
 */
public class HtmlTextFormatter {

    /** The text of all parts joined with nothing between them; null parts give "null". */
    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
