/*
 * Callback that XmlParser calls once per start tag, with the path of the enclosing elements, the
 * tag name and its attributes.
 */
package xml.parse;

public interface ElementListener {
    void onStartElement(String path, String name, NamedAttribute... attributes);
}
