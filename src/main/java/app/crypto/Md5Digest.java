/*
 * Hands the JDK's MD5 MessageDigest and DigestOidBase.Oids.of(5) to the shared base; construction
 * fails if no installed provider offers MD5.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest extends DigestOidBase {

    public Md5Digest() throws NoSuchAlgorithmException {
        super(MessageDigest.getInstance("MD5"), DigestOidBase.Oids.of(5));
    }

}
