/*
 * Checked exception wrapping a cause together with an integer code.
 */
package app.error;

public class CodedException extends Exception {
	public final int code;

	public CodedException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
