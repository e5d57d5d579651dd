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

import ua2c.u792_2;
import ua2c.u793_2;
import ua2c.u796_2;
import ua2c.u798_2;
import ua2c.u7a0_2;

import ua9c.u883_2;

/**
 * Selectors for matching cert fields.
 */
public class u37f_2
    implements CertSelector, ucb1.u784_2
{
    public final u796_2 ઞ;

    public u37f_2(ua9c.u792_2 seq)
    {
        this.ઞ = u796_2.ޖ(seq);
    }

    public u37f_2(X500Principal principal)
    {
        this(u78c_2.ԩ(principal));
    }

    public u37f_2(u519.u588_2 principal)
    {
        this.ઞ = new u796_2(Ϳ(principal), 1);
    }

    public u37f_2(X500Principal issuer, BigInteger serialNumber)
    {
        this(u78c_2.ԩ(issuer), serialNumber);
    }

    public u37f_2(u519.u588_2 principal, BigInteger serialNumber)
    {
        this.ઞ = new u796_2(
                new u798_2(u793_2.ޖ(new u883_2(new u792_2(principal))), new ua9c.u785_2(serialNumber)), 1);
    }

    public u37f_2(X509Certificate certificate)
        throws CertificateParsingException
    {
        u519.u588_2 issuer;
        try
        {
            issuer = u519.u52e_2.Ԩ(certificate);
        }
        catch (Exception e)
        {
            // Any failure reading the issuer is rethrown as a parsing exception with only its
            // message.
            throw new CertificateParsingException(e.getMessage());
        }

        this.ઞ = new u796_2(new u798_2(Ϳ(issuer), new ua9c.u785_2(certificate.getSerialNumber())), 1);
    }

    /**
     * Creates a holder from a digested object type, two object identifiers and a digest value (copied).
     */
    public u37f_2(int type, String policy, String salt, byte[] digest)
    {
        this.ઞ = new u796_2(new u7a0_2(type, new ua9c.u78a_2(salt), new ua2c.u528_2(new ua9c.u78a_2(policy)), ucb1.u37f_2.ށ(digest)));
    }

    public Object clone()
    {
        return new u37f_2((ua9c.u792_2)ઞ.Ԫ());
    }

    /**
     * Equality and hashCode depend only on ઞ, so two selectors built differently but holding equal
     * data are equal.
     */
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

    public final u793_2 Ϳ(u519.u588_2 principal)
    {
        return u793_2.ޖ(new u883_2(new u792_2(principal)));
    }

    /**
     * Only X509 certificates can match. When ޓ() is set, its serial and names decide alone.
     * Otherwise a ޔ() name match on ԩ(x509) returns true. Without a digest held the result is
     * false.
     */
    public boolean match(Certificate cert)
    {
        if (cert instanceof X509Certificate)
        {
            X509Certificate x509 = (X509Certificate)cert;

            try
            {
                if (ઞ.ޓ() != null)
                {
                    return ઞ.ޓ().ޘ().ࡢ(x509.getSerialNumber())
                        && ֈ(u519.u52e_2.Ԩ(x509), ઞ.ޓ().ޖ());
                }

                if (ઞ.ޔ() != null)
                {
                    if (ֈ(u519.u52e_2.ԩ(x509), ઞ.ޔ()))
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
                    // The algorithm comes from Ԩ(). If the "BC" provider or the algorithm is
                    // unavailable, the result is false.
                    dig = MessageDigest.getInstance(Ԩ(), "BC");
                }
                catch (Exception e)
                {
                    return false;
                }

                // A value of 0 hashes the public key encoding and 1 hashes the whole certificate.
                // Any other value hashes nothing.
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

    /**
     * Returns null when no digest is held; ԩ() returns -1 in that case.
     */
    public String Ԩ()
    {
        return ઞ.ޗ() != null ? ઞ.ޗ().ޓ().ޓ().ࡠ() : null;
    }

    public int ԩ()
    {
        return ઞ.ޗ() != null ? ઞ.ޗ().ޔ().ࡡ() : -1;
    }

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

    public final Principal[] ԯ(u793_2 names)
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

    /**
     * Only entries whose ԩ() is 4 are kept. An encoding failure throws a RuntimeException instead
     * of skipping the entry.
     */
    public final Object[] Ԭ(u792_2[] models)
    {
        List<Object> authorities = new ArrayList<Object>(models.length);

        for (int i = 0; i != models.length; i++)
        {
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
     * Only entries whose ԩ() is 4 are compared. Entries that fail to parse are skipped, and an
     * empty list gives false.
     */
    public final boolean ֈ(u519.u588_2 n, u793_2 names)
    {
        u792_2[] genNames = names.ޘ();
        for (int i = 0; i != genNames.length; i++)
        {
            u792_2 gnm = genNames[i];
            if (gnm.ԩ() == 4)
            {
                try
                {
                    u519.u588_2 x500Name = new u519.u588_2(gnm.ޗ().Ԫ().getEncoded());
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
     * Non-X509 objects never match.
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
