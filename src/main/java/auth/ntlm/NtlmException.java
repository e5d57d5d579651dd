/*
 * Checked NTLM failure built on AuthProtocolException. Every constructor passes a fixed 0 to the
 * superclass in place of its own int arguments, so the i and j values never reach it.
 */
package auth.ntlm;

import httpauth.AuthProtocolException;

public class NtlmException extends AuthProtocolException {
    public static final long serialVersionUID = 6027981323731768824L;

    public NtlmException() {
        super(0);
    }

    public NtlmException(String msg) {
        super(msg, 0, 0);
    }

    public NtlmException(String msg, Throwable cause) {
        super(msg, cause, 0);
    }

    public NtlmException(String msg, int i) {
        super(msg, 0, 0);
    }

    public NtlmException(String msg, int i, int j) {
        super(msg, 0);
    }

    public NtlmException(String msg, Throwable cause, int i) {
        super(msg, cause, 0);
    }
}
