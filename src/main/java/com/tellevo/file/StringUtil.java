/*
 * Returns the input through string concatenation, so a null input becomes the text "null".
 */
package com.tellevo.file;

public final class StringUtil {
    public static String toStringValue(final String input) {
        return "" + input;
    }
}
