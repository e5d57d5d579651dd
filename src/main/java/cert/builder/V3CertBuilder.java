/*
 * Lets a version 3 certificate builder be created from a lightweight AsymmetricKeyParameter rather
 * than a SubjectPublicKeyInfo.
 */
package cert.builder;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.asn1.x500.X500Name;

import org.bouncycastle.cert.X509v3CertificateBuilder;

public class V3CertBuilder extends X509v3CertificateBuilder
{
    /**
     * Only publicKeyInfo is converted through SubjectPublicKeyInfoFactory; every other argument goes to the
     * superclass unchanged.
     */
    public V3CertBuilder(
        X500Name issuer,
        BigInteger serial,
        Date notBefore,
        Date notAfter,
        X500Name subject,
        org.bouncycastle.crypto.params.AsymmetricKeyParameter publicKeyInfo)
        throws IOException
    {
        // Conversion happens inside the super call, so an IOException from the factory propagates
        // out of this constructor and no builder is created.
        super(issuer, serial, notBefore, notAfter, subject, SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKeyInfo));
    }
}
