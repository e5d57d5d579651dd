/*
 * Hands the JDK's MD2 MessageDigest and DigestOidBase.Oids.of(2) to the shared base; construction
 * fails if no installed provider offers MD2.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md2Digest extends DigestOidBase {

    public Md2Digest() throws NoSuchAlgorithmException {
        super(MessageDigest.getInstance("MD2"), DigestOidBase.Oids.of(2));
    }

}
