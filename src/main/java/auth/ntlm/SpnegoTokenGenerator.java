/*
 * Deprecated single-method contract that turns a token byte array into a DER object byte array and
 * may throw IOException.
 */
package auth.ntlm;

import java.io.IOException;

@Deprecated
public interface SpnegoTokenGenerator {
    byte[] generateSpnegoDERObject(byte[] token) throws IOException;
}
