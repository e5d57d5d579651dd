/*
 * Looks up a message by key in a resource bundle, prints it through ByteClasses.printWrapped with
 * the given indent, and then writes the terminator to the same stream.
 */
package keytool;

import java.io.PrintStream;
import java.util.ResourceBundle;

public final class MessagePrinter
{
    public static void printResource(final ResourceBundle resourceBundle,
                                     final String resourceString,
                                     final PrintStream stream,
                                     final int indent,
                                     final String terminator)
    {
        // getString throws MissingResourceException for an unknown key, so nothing is printed and
        // the terminator is skipped.
        ByteClasses.printWrapped(resourceBundle.getString(resourceString), stream, indent);
        stream.print(terminator);
    }
}
