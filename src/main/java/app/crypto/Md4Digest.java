/*
 * Hands the JDK's MD4 MessageDigest and DigestOidBase.Oids.of(4) to the shared base; construction
 * fails if no installed provider offers MD4.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md4Digest extends DigestOidBase {

    public Md4Digest() throws NoSuchAlgorithmException {
        super(MessageDigest.getInstance("MD4"), DigestOidBase.Oids.of(4));
    }

}
