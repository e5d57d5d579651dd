/*
 * Appends an exception's message to a builder and returns the builder's full text.
 */
package ui.dialog;

public final class ExceptionFormatter {
	public static String appendMessage(IllegalArgumentException illegalArgumentException, StringBuilder sb) {
		sb.append(illegalArgumentException.getMessage());
		return sb.toString();
	}
}
