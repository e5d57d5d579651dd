/*
 * Holds a prefix and URI as public mutable fields, with EMPTY shared for the no-namespace case;
 * toString gives "" without a URI and otherwise the prefix and a colon, e.g. "a:".
 */
package xml.parse;

/**
 * Namespace record
 */
public class Namespace {

    public static final Namespace EMPTY = new Namespace(null, null);

    public String prefix;
    public String uri;

    public Namespace(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    @Override
    public String toString() {
        if (uri == null)
            return "";
        return String.format("%s:", prefix);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUri() {
        return uri;
    }
}
