package webdav.xml;

import javax.xml.parsers.DocumentBuilderFactory;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;
import org.w3c.dom.Element;

/**
 * Moves one XML element with a text value between Simple XML nodes and DOM (the custom properties of a DAV:prop).
 */
public class BucketItem {
    public static Element readElement(InputNode node) throws Exception {
        String prefix = node.getPrefix();
        String qualifiedName = prefix == null || prefix.isEmpty() ? node.getName() : prefix + ":" + node.getName();
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                .createElementNS(node.getReference(), qualifiedName);
        String value = node.getValue();
        if (value != null) {
            element.setTextContent(value);
        }
        return element;
    }

    public static void writeElement(OutputNode parent, Element element) throws Exception {
        OutputNode child = parent.getChild(element.getLocalName() != null ? element.getLocalName() : element.getTagName());
        if (element.getNamespaceURI() != null) {
            child.getNamespaces().setReference(element.getNamespaceURI(), element.getPrefix());
            child.setReference(element.getNamespaceURI());
        }
        child.setValue(element.getTextContent());
        child.commit();
    }
}
