/*
 * Pairs the SHA-1 MessageDigest from the installed providers with the object identifier
 * 1.3.14.3.2.26, which is built once in the static initializer, and passes both to DigestOidBase.
 */
package app.crypto;

import app.asn1.ObjectIdentifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Digest extends DigestOidBase {
    public static final ObjectIdentifier SHA1_OID;

    public Sha1Digest() throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException when no installed provider offers "SHA-1".
        super(MessageDigest.getInstance("SHA-1"), SHA1_OID);
    }

    static {
        SHA1_OID = new ObjectIdentifier("1.3.14.3.2.26", false);
    }
}
