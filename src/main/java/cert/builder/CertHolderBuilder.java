/*
 * Lets a version 1 certificate builder take a lightweight AsymmetricKeyParameter instead of a
 * SubjectPublicKeyInfo. The first constructor takes the issuer name directly; the second takes it
 * from an existing certificate holder's subject, so the new certificate names that subject as its
 * issuer.
 */
package cert.builder;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.asn1.x500.X500Name;

import org.bouncycastle.cert.X509v1CertificateBuilder;
import org.bouncycastle.cert.X509CertificateHolder;

public class CertHolderBuilder extends X509v1CertificateBuilder
{
    public CertHolderBuilder(
        X500Name issuer,
        BigInteger serial,
        Date notBefore,
        Date notAfter,
        X500Name subject,
        org.bouncycastle.crypto.params.AsymmetricKeyParameter publicKeyInfo)
        throws IOException
    {
        // The key is converted before the superclass is constructed, so an IOException from
        // SubjectPublicKeyInfoFactory aborts construction and no builder is created.
        super(issuer, serial, notBefore, notAfter, subject, SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKeyInfo));
    }

    /**
     * The issuer comes from signerCert.getSubject(), so signerCert must not be null.
     */
    public CertHolderBuilder(
        X509CertificateHolder             signerCert,
        BigInteger                  serial,
        Date                        notBefore,
        Date                        notAfter,
        X500Name                   subject,
        org.bouncycastle.crypto.params.AsymmetricKeyParameter  publicKeyInfo) 
        throws IOException
    {

        super(signerCert.getSubject(), serial, notBefore, notAfter, subject, SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKeyInfo));
    }
}
