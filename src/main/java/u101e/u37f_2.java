/*
 * A certificate selector that keeps one Bouncy Castle Holder in ઞ and tests X509Certificate
 * objects against it. Its constructors build that holder from a sequence, a principal, a principal
 * with a serial number, an existing certificate or digested-object data. match checks the parts of
 * ઞ in a fixed order: the ޓ() part by serial number and principal, then the ޔ() names, then the
 * ޗ() digest data. ࢫ adapts match to the generic Selector, and equals, hashCode and clone all go
 * through ઞ.
 */
package u101e;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.cert.CertSelector;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.Holder;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.asn1.x509.ObjectDigestInfo;

import org.bouncycastle.asn1.DERSequence;

/**
 * Selectors for matching cert fields.
 */
public class u37f_2
    implements CertSelector, org.bouncycastle.util.Selector
{
    public final Holder ઞ;

    public u37f_2(org.bouncycastle.asn1.ASN1Sequence seq)
    {
        this.ઞ = Holder.ޖ(seq);
    }

    public u37f_2(X500Principal principal)
    {
        this(u78c_2.ԩ(principal));
    }

    public u37f_2(org.bouncycastle.jce.X509Principal principal)
    {
        this.ઞ = new Holder(Ϳ(principal), 1);
    }

    public u37f_2(X500Principal issuer, BigInteger serialNumber)
    {
        this(u78c_2.ԩ(issuer), serialNumber);
    }

    public u37f_2(org.bouncycastle.jce.X509Principal principal, BigInteger serialNumber)
    {
        this.ઞ = new Holder(
                new IssuerSerial(GeneralNames.ޖ(new DERSequence(new GeneralName(principal))), new org.bouncycastle.asn1.ASN1Integer(serialNumber)), 1);
    }

    public u37f_2(X509Certificate certificate)
        throws CertificateParsingException
    {
        // Any exception from PrincipalUtil.Ԩ, checked or not, is rethrown as a
        // CertificateParsingException carrying only its message.
        org.bouncycastle.jce.X509Principal issuer;
        try
        {
            issuer = org.bouncycastle.jce.PrincipalUtil.Ԩ(certificate);
        }
        catch (Exception e)
        {
            throw new CertificateParsingException(e.getMessage());
        }

        this.ઞ = new Holder(new IssuerSerial(Ϳ(issuer), new org.bouncycastle.asn1.ASN1Integer(certificate.getSerialNumber())), 1);
    }

    /**
     * Creates a holder from a digested object type, two object identifiers and a digest value (copied).
     */
    public u37f_2(int type, String policy, String salt, byte[] digest)
    {
        this.ઞ = new Holder(new ObjectDigestInfo(type, new org.bouncycastle.asn1.ASN1ObjectIdentifier(salt), new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier(policy)), org.bouncycastle.util.Arrays.ށ(digest)));
    }

    public Object clone()
    {
        // Builds a new selector from ઞ.Ԫ() through the sequence constructor; the cast throws
        // ClassCastException if Ԫ() returns anything other than an ASN1Sequence.
        return new u37f_2((org.bouncycastle.asn1.ASN1Sequence)ઞ.Ԫ());
    }

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof u37f_2))
        {
            return false;
        }

        u37f_2 sel = (u37f_2)o;

        return ઞ.equals(sel.ઞ);

    }

    public int hashCode()
    {
        return ઞ.hashCode();
    }

    /**
     * Reads no instance field, which is why the constructors can call it before ઞ is assigned; it
     * wraps one principal in a one-element GeneralNames.
     */
    public final GeneralNames Ϳ(org.bouncycastle.jce.X509Principal principal)
    {
        return GeneralNames.ޖ(new DERSequence(new GeneralName(principal)));
    }

    public boolean match(Certificate cert)
    {
        if (cert instanceof X509Certificate)
        {
            X509Certificate x509 = (X509Certificate)cert;

            try
            {
                // The ޓ() branch decides outright: when present, the result is ࡢ on the
                // certificate's serial number combined by AND with a principal lookup, and the
                // later branches are never reached.
                if (ઞ.ޓ() != null)
                {
                    return ઞ.ޓ().ޘ().ࡢ(x509.getSerialNumber())
                        && ֈ(org.bouncycastle.jce.PrincipalUtil.Ԩ(x509), ઞ.ޓ().ޖ());
                }

                if (ઞ.ޔ() != null)
                {
                    // A failed principal lookup here does not reject the certificate; control
                    // falls through to the digest check.
                    if (ֈ(org.bouncycastle.jce.PrincipalUtil.ԩ(x509), ઞ.ޔ()))
                    {
                        return true;
                    }
                }

                if (ઞ.ޗ() == null)
                {
                    return false;
                }

                MessageDigest dig;
                try
                {
                    // The algorithm name comes from Ԩ() and the provider is fixed to "BC"; if
                    // either is unavailable, the certificate is rejected.
                    dig = MessageDigest.getInstance(Ԩ(), "BC");
                }
                catch (Exception e)
                {
                    return false;
                }

                // A ԩ() value of 0 digests the public key encoding and 1 digests the whole
                // certificate encoding; any other value leaves the digest empty.
                switch (ԩ())
                {
                    case 0:
                        dig.update(cert.getPublicKey().getEncoded());
                        break;
                    case 1:
                        dig.update(cert.getEncoded());
                        break;
                }

                // the comparison result is discarded; this branch never selects the certificate
                Arrays.equals(dig.digest(), ԭ());
            }
            catch (CertificateEncodingException e)
            {
                return false;
            }
        }

        return false;
    }

    public String Ԩ()
    {
        return ઞ.ޗ() != null ? ઞ.ޗ().ޓ().ޓ().ࡠ() : null;
    }

    public int ԩ()
    {
        return ઞ.ޗ() != null ? ઞ.ޗ().ޔ().ࡡ() : -1;
    }

    /**
     * Ԫ and ԫ return null when the corresponding part of ઞ is absent, but an empty array when that
     * part is present with no convertible names.
     */
    public Principal[] Ԫ()
    {
        if (ઞ.ޔ() != null)
        {
            return ԯ(ઞ.ޔ());
        }

        return null;
    }

    public Principal[] ԫ()
    {
        if (ઞ.ޓ() != null)
        {
            return ԯ(ઞ.ޓ().ޖ());
        }

        return null;
    }

    public byte[] ԭ()
    {
        return ઞ.ޗ() != null ? ઞ.ޗ().ޘ().ޢ() : null;
    }

    /**
     * Checks the other object type for null when a digest is held and always returns null.
     */
    public String Ԯ()
    {
        if (ઞ.ޗ() != null)
        {
            ઞ.ޗ().ޙ().getClass();
        }

        return null;
    }

    /**
     * Returns an empty array rather than null when no names convert. Every element produced by Ԭ
     * is an X500Principal, so the Principal filter keeps them all.
     */
    public final Principal[] ԯ(GeneralNames names)
    {
        Object[] list = Ԭ(names.ޘ());
        List<Principal> tmp = new ArrayList<Principal>();

        for (int i = 0; i != list.length; i++)
        {
            Object o = list[i];

            if (o instanceof Principal)
            {
                tmp.add((Principal)o);
            }
        }

        return tmp.toArray(new Principal[tmp.size()]);
    }

    public final Object[] Ԭ(GeneralName[] models)
    {
        List<Object> authorities = new ArrayList<Object>(models.length);

        for (int i = 0; i != models.length; i++)
        {
            // Only entries whose ԩ() equals 4 are converted. A conversion IOException aborts the
            // whole call with a RuntimeException, unlike ֈ, which skips such an entry.
            if (models[i].ԩ() == 4)
            {
                try
                {
                    authorities.add(new X500Principal(models[i].ޗ().Ԫ().getEncoded()));
                }
                catch (IOException e)
                {
                    throw new RuntimeException("badly formed Name object");
                }
            }
        }

        return authorities.toArray(new Object[authorities.size()]);
    }

    public BigInteger ՠ()
    {
        return ઞ.ޓ() != null ? ઞ.ޓ().ޘ().߾() : null;
    }

    /**
     * Compares with X509Principal.equals against each entry whose ԩ() equals 4 and returns at the
     * first equal one; an empty GeneralNames gives false.
     */
    public final boolean ֈ(org.bouncycastle.jce.X509Principal n, GeneralNames names)
    {
        GeneralName[] genNames = names.ޘ();
        for (int i = 0; i != genNames.length; i++)
        {
            GeneralName gnm = genNames[i];
            if (gnm.ԩ() == 4)
            {
                try
                {
                    org.bouncycastle.jce.X509Principal x500Name = new org.bouncycastle.jce.X509Principal(gnm.ޗ().Ԫ().getEncoded());
                    if (x500Name.equals(n))
                    {
                        return true;
                    }
                }
                catch (IOException e)
                {
                }
            }
        }

        return false;
    }

    /**
     * Anything other than an X509Certificate gives false before match is called.
     */
    @Override
    public boolean ࢫ(Object o)
    {
        if (!(o instanceof X509Certificate))
        {
            return false;
        }

        return match((X509Certificate)o);
    }
}
