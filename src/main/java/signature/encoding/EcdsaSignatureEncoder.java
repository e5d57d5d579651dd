/*
 * Converts a 64-byte raw ECDSA signature into a DER SEQUENCE of two INTEGERs.
 */
package signature.encoding;

import java.math.BigInteger;
import java.util.Arrays;

import com.google.common.base.Preconditions;

public class EcdsaSignatureEncoder {
  public static byte SEQUENCE_TAG = 0x30;
  public static byte INTEGER_TAG = 0x02;

  /**
   * Encode a raw ECDSA signature (32 byte R and 32 byte S) into ASN DER encoded format.
   */
  public static byte[] encodeSignature(byte[] signature) {
    Preconditions.checkArgument(signature.length == 64);
    // Each half is read as unsigned; toByteArray then adds a leading zero when the top bit is set
    // and drops leading zero bytes. Example: a 33-byte R and 32-byte S give a 71-byte array whose
    // length byte is 69.
    byte[] r = new BigInteger(1, Arrays.copyOfRange(signature, 0, 32)).toByteArray();

    byte[] s = new BigInteger(1, Arrays.copyOfRange(signature, 32, 64)).toByteArray();

    byte[] encoded = new byte[6 + r.length + s.length];
    encoded[0] = SEQUENCE_TAG;
    encoded[1] = (byte) (encoded.length - 2);
    encoded[2] = INTEGER_TAG;
    encoded[3] = (byte) (r.length);
    System.arraycopy(r, 0, encoded, 4, r.length);
    encoded[4 + r.length] = INTEGER_TAG;
    encoded[5 + r.length] = (byte) s.length;
    System.arraycopy(s, 0, encoded, 6 + r.length, s.length);
    return encoded;
  }

}
