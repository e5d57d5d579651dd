/*
 * AutoValue value types: an XmlNode holds one Element, one Namespace and one Header, and each type
 * is built only through its static of factory, which passes its arguments in order to the
 * generated constructor. The generated classes derive equals, hashCode and toString from the
 * listed properties. No property is marked nullable, so by AutoValue's default a null reference
 * argument makes construction throw NullPointerException.
 */
package xml.model;

import com.google.auto.value.AutoValue;
import xml.value.AttributeValue;

/**
 * XML tree node.
 */
@AutoValue
public abstract class XmlNode {

    /**
     * Element info.
     */
    @AutoValue
    public static abstract class Element {
        /**
         * Arguments map to the getters in their declared order; name, namespaceUri, prefix and
         * qualifiedName are all strings, so swapping two of them still compiles and stores them
         * under the wrong getters.
         */
        public static Element of(
                String name,
                String namespaceUri,
                String prefix,
                String qualifiedName,
                int lineNumber,
                AttributeValue value
        ) {
            return new AutoValue_XmlNode_Element(name, namespaceUri, prefix, qualifiedName, lineNumber, value);
        }

        public abstract String getName();

        public abstract String getNamespaceUri();

        public abstract String getPrefix();

        public abstract String getQualifiedName();

        public abstract int getLineNumber();

        public abstract AttributeValue getValue();
    }

    /**
     * Namespace info.
     */
    @AutoValue
    public static abstract class Namespace {
        public static Namespace of(String prefix, String uri, boolean declared) {
            return new AutoValue_XmlNode_Namespace(prefix, uri, declared);
        }

        public abstract String getPrefix();

        public abstract String getUri();

        public abstract boolean isDeclared();
    }

    /**
     * Header info.
     */
    @AutoValue
    public static abstract class Header {
        /**
         * Order must follow the getters below; code, level and id are all int and both timestamps
         * are long, so a misordered call still compiles.
         */
        public static Header of(
                int code,
                String name,
                int level,
                long firstTimestamp,
                long lastTimestamp,
                boolean enabled,
                int id,
                String path,
                String label
        ) {
            return new AutoValue_XmlNode_Header(code, name, level, firstTimestamp, lastTimestamp, enabled, id, path, label);
        }

        public abstract int getCode();

        public abstract String getName();

        public abstract int getLevel();

        public abstract long getFirstTimestamp();

        public abstract long getLastTimestamp();

        public abstract boolean isEnabled();

        public abstract int getId();

        public abstract String getPath();

        public abstract String getLabel();
    }

    public static XmlNode of(Element element, Namespace namespace, Header header) {
        return new AutoValue_XmlNode(element, namespace, header);
    }

    public abstract Element getElement();

    public abstract Namespace getNamespace();

    public abstract Header getHeader();
}
