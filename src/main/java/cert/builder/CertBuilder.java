/*
 * Adapts the extension utilities to accept a lightweight AsymmetricKeyParameter: each build method
 * converts the key to a SubjectPublicKeyInfo and hands it to the matching superclass method. The
 * superclass digest is either supplied by the caller or the nested SHA-1 calculator, which buffers
 * written bytes and hashes them on request.
 */
package cert.builder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.operator.DigestCalculator;

import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.cert.X509ExtensionUtils;

import org.bouncycastle.crypto.digests.SHA1Digest;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

public class CertBuilder extends X509ExtensionUtils
{
    public CertBuilder()
    {
        super(new Sha1DigestCalculator());
    }

    public CertBuilder(DigestCalculator digCalc)
    {
        super(digCalc);
    }

    public AuthorityKeyIdentifier buildHolder(org.bouncycastle.crypto.params.AsymmetricKeyParameter pem)
        throws IOException
    {
        return super.createHolder(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pem));
    }

    public SubjectKeyIdentifier buildSigner(org.bouncycastle.crypto.params.AsymmetricKeyParameter pem)
        throws IOException
    {
        return super.createSigner(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pem));
    }

    public static class Sha1DigestCalculator
        implements DigestCalculator
    {
        public ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        public org.bouncycastle.asn1.x509.AlgorithmIdentifier getAlgorithmIdentifier()
        {
            return new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1);
        }

        public OutputStream getOutputStream()
        {
            return bOut;
        }

        /**
         * Snapshots everything written since the last call and resets the buffer, so each digest
         * covers only the bytes written in between, and a call with nothing written hashes empty
         * input; the result is the 20-byte SHA-1 value.
         */
        public byte[] getDigest()
        {
            byte[] bytes = bOut.toByteArray();

            bOut.reset();

            SHA1Digest sha1 = new SHA1Digest();

            sha1.update(bytes, 0, bytes.length);

            byte[] digest = new byte[20];

            sha1.doFinal(digest, 0);

            return digest;
        }
    }
}
