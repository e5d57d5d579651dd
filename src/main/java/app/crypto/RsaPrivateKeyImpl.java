/*
 * Wraps an RSAPrivateCrtKeySpec as a JDK RSAPrivateCrtKey. Every key-component getter reads
 * straight from the spec. getEncoded builds the PKCS#8 PrivateKeyInfo DER bytes from those getters
 * on its first call, then serves copies of the cached result.
 */
package app.crypto;

import asn1.DerValue;
import asn1.ObjectIdentifier;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.ArrayList;
import java.util.List;

public class RsaPrivateKeyImpl implements RSAPrivateCrtKey {

    public final RSAPrivateCrtKeySpec spec;
    /**
     * Holds the full PKCS#8 encoding after the first getEncoded call and is null until then;
     * nothing resets it.
     */
    public byte[] encodedCache;

    public RsaPrivateKeyImpl(RSAPrivateCrtKeySpec spec) {
        this.spec = spec;
    }

    @Override
    public String getAlgorithm() {
        return "RSA";
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public byte[] getEncoded() {
        // Returning a clone keeps callers from altering the cached array that later calls hand
        // out.
        if (encodedCache != null) return encodedCache.clone();

        // Fields follow the PKCS#1 RSAPrivateKey order, and tag 2 is DER INTEGER; reordering them
        // would produce a structure that parsers read as the wrong components.
        List<DerValue> rsaFields = new ArrayList<>(9);
        rsaFields.add(new DerValue(2, BigInteger.ZERO)); // version = 0
        rsaFields.add(new DerValue(2, getModulus()));
        rsaFields.add(new DerValue(2, getPublicExponent()));
        rsaFields.add(new DerValue(2, getPrivateExponent()));
        rsaFields.add(new DerValue(2, getPrimeP()));
        rsaFields.add(new DerValue(2, getPrimeQ()));
        rsaFields.add(new DerValue(2, getPrimeExponentP()));
        rsaFields.add(new DerValue(2, getPrimeExponentQ()));
        rsaFields.add(new DerValue(2, getCrtCoefficient()));

        // Tag 48 (0x30) is a constructed SEQUENCE that wraps the nine integers as one
        // RSAPrivateKey.
        DerValue privateKeyDer = new DerValue(48, rsaFields);

        List<DerValue> pkcs8 = new ArrayList<>(3);
        pkcs8.add(new DerValue(2, BigInteger.ZERO)); // version = 0
        List<DerValue> algId = new ArrayList<>(2);
        // The AlgorithmIdentifier holds the rsaEncryption OID followed by an explicit NULL (tag 5)
        // parameter.
        algId.add(new DerValue(6, new ObjectIdentifier("1.2.840.113549.1.1.1", false))); // rsaEncryption
        algId.add(new DerValue(5, null));
        pkcs8.add(new DerValue(48, algId));
        // PKCS#8 carries the inner RSAPrivateKey as already-encoded bytes inside an OCTET STRING
        // (tag 4), so the inner structure is encoded first.
        pkcs8.add(new DerValue(4, privateKeyDer.encode())); // Octet String

        DerValue pkcs8Der = new DerValue(48, pkcs8);
        encodedCache = pkcs8Der.encode();
        return encodedCache.clone();
    }

    @Override
    public BigInteger getCrtCoefficient() {
        return spec.getCrtCoefficient();
    }

    @Override
    public BigInteger getModulus() {
        return spec.getModulus();
    }

    @Override
    public BigInteger getPrimeExponentP() {
        return spec.getPrimeExponentP();
    }

    @Override
    public BigInteger getPrimeExponentQ() {
        return spec.getPrimeExponentQ();
    }

    @Override
    public BigInteger getPrimeP() {
        return spec.getPrimeP();
    }

    @Override
    public BigInteger getPrimeQ() {
        return spec.getPrimeQ();
    }

    @Override
    public java.math.BigInteger getPrivateExponent() {
        return spec.getPrivateExponent();
    }

    @Override
    public BigInteger getPublicExponent() {
        return spec.getPublicExponent();
    }
}
