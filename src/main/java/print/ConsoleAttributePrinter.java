/*
 * Writes each element start to standard output: path and opening tag, then one name="value" line
 * per attribute.
 */
package print;

import xml.parse.ElementListener;
import xml.parse.NamedAttribute;

/**
 * 属性打印机：打印元素的路径、名字和属性
 */
public class ConsoleAttributePrinter implements ElementListener {
    @Override
    public void onStartElement(String path, String name, NamedAttribute... attributes) {
        System.out.printf("%s -> <%s%n", path, name);
        // Regex dot matches any character, so every path character becomes a space; "a/b" gives
        // three spaces.
        String indent = path.replaceAll(".", " ");
        for (NamedAttribute attr : attributes) {
            System.out.printf("%s      %s=\"%s\"%n", indent, attr.getName(), attr.getValue());
        }
    }
}
