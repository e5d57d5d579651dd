/*
 * Unchecked NTLM error. The four constructors mirror RuntimeException's, and the trailing int in
 * the last one is dropped.
 */
package auth.ntlm;

public class NtlmRuntimeException extends RuntimeException {
    public static final long serialVersionUID = 319558534317118022L;

    public NtlmRuntimeException() {
    }

    public NtlmRuntimeException(String msg) {
        super(msg);
    }

    public NtlmRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public NtlmRuntimeException(String msg, int unused) {
        super(msg);
    }
}
