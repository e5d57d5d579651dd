/*
 * Holds a Diffie-Hellman public value y with its group parameters and builds an X.509
 * SubjectPublicKeyInfo encoding on demand. getEncoded assembles the DER tree once from p, g, the
 * private value length and y, keeps the bytes in encodedForm, and hands out copies on every call.
 */
package app.crypto;

/**
 * Diffie-Hellman public key that encodes itself as an X.509 SubjectPublicKeyInfo.
 * The DER encoding is built on first use and cached.
 */
public class DhPublicKeyImpl implements javax.crypto.interfaces.DHPublicKey {
    public final java.math.BigInteger y;
    public final java.math.BigInteger privateValueLength;
    public final javax.crypto.spec.DHParameterSpec params;
    /**
     * Null until the first getEncoded call, then the cached DER bytes, which getEncoded itself
     * only ever returns as copies.
     */
    public byte[] encodedForm;

    public DhPublicKeyImpl(
            javax.crypto.spec.DHParameterSpec params,
            java.math.BigInteger y,
            java.math.BigInteger privateValueLength) {
        this.params = params;
        this.y = y;
        this.privateValueLength = privateValueLength;
    }

    @Override
    public String getAlgorithm() {
        return "DH";
    }

    @Override
    public byte[] getEncoded() {
        if (this.encodedForm != null) {
            // A copy stops callers from changing the cached bytes that later calls return.
            return (byte[]) this.encodedForm.clone();
        }

        // DER tags: 48 = SEQUENCE, 6 = OBJECT IDENTIFIER, 2 = INTEGER, 3 = BIT STRING
        java.util.ArrayList derSequence = new java.util.ArrayList(2);

        java.util.ArrayList algorithmIdentifier = new java.util.ArrayList(2);
        algorithmIdentifier.add(
                new asn1.DerValue(6, new asn1.ObjectIdentifier("1.2.840.113549.1.3.1", false)));

        // The order is p, g, then the private value length, each a DER INTEGER inside one
        // SEQUENCE.
        java.util.ArrayList params = new java.util.ArrayList(3);
        params.add(new asn1.DerValue(2, this.params.getP()));
        params.add(new asn1.DerValue(2, this.params.getG()));
        params.add(new asn1.DerValue(2, this.privateValueLength));
        algorithmIdentifier.add(new asn1.DerValue(48, params));
        derSequence.add(new asn1.DerValue(48, algorithmIdentifier));

        // y is first encoded as a DER INTEGER and those bytes become the BIT STRING contents,
        // placed after the algorithm identifier in the outer SEQUENCE.
        derSequence.add(
                new asn1.DerValue(3, new asn1.ByteArraySlice(new asn1.DerValue(2, this.y).encode())));
        this.encodedForm = new asn1.DerValue(48, derSequence).encode();
        return (byte[]) this.encodedForm.clone();
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public javax.crypto.spec.DHParameterSpec getParams() {
        return this.params;
    }

    @Override
    public java.math.BigInteger getY() {
        return this.y;
    }
}
