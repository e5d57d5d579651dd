/*
 * Wraps an RSAPublicKeySpec as a JDK RSAPublicKey. getEncoded builds the X.509
 * SubjectPublicKeyInfo DER form from the modulus and exponent once, caches it, and returns a fresh
 * copy on each call.
 */
package app.crypto;

import asn1.ByteArraySlice;
import asn1.DerValue;
import asn1.ObjectIdentifier;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

public class RsaPublicKeyImpl implements RSAPublicKey {

    public final RSAPublicKeySpec spec;
    /**
     * Holds the cached SubjectPublicKeyInfo bytes and is null until getEncoded first runs.
     */
    public byte[] encodedCache;

    public RsaPublicKeyImpl(RSAPublicKeySpec spec) {
        this.spec = spec;

    }

    @Override
    public String getAlgorithm() {
        return "RSA";
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public byte[] getEncoded() {
        if (encodedCache != null) return encodedCache.clone();

        // A PKCS#1 RSAPublicKey is a SEQUENCE of two INTEGERs: the modulus, then the public
        // exponent.
        List<DerValue> rsaFields = new ArrayList<>(2);
        rsaFields.add(new DerValue(2, getModulus()));
        rsaFields.add(new DerValue(2, getPublicExponent()));

        DerValue rsaPublicKeyValue = new DerValue(48, rsaFields);

        // Unlike PKCS#8, SubjectPublicKeyInfo has no version field, only the AlgorithmIdentifier
        // and the key.
        List<DerValue> x509Fields = new ArrayList<>(2);
        List<DerValue> algId = new ArrayList<>(2);
        algId.add(new DerValue(6, new ObjectIdentifier("1.2.840.113549.1.1.1", false))); // rsaEncryption
        algId.add(new DerValue(5, null));
        x509Fields.add(new DerValue(48, algId));
        byte[] rsaPublicKeyBytes = rsaPublicKeyValue.encode();
        // The encoded RSAPublicKey goes into a BIT STRING (tag 3) that spans the whole byte array.
        x509Fields.add(new DerValue(3, new ByteArraySlice(rsaPublicKeyBytes, 0, rsaPublicKeyBytes.length, 0, false)));

        DerValue x509PublicKeyValue = new DerValue(48, x509Fields);
        encodedCache = x509PublicKeyValue.encode();
        return encodedCache.clone();
    }

    @Override
    public BigInteger getModulus() {
        return spec.getModulus();
    }

    @Override
    public BigInteger getPublicExponent() {
        return spec.getPublicExponent();
    }

}
