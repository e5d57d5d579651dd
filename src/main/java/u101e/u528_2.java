/*
 * A certificate selector over one ASN.1 value ઞ, either a V2Form or a bare GeneralNames. It
 * matches X509Certificate objects by comparing their X500Principal subject or issuer with the
 * names it holds. The principal-based constructors wrap the name in a V2Form with only its names
 * set, while the AttCertIssuer constructor takes whatever selector.ޖ() holds. Ϳ and Ԩ expose the
 * held names as principals, and ࢫ adapts match to the generic Selector.
 */
package u101e;

import java.io.IOException;
import java.security.Principal;
import java.security.cert.CertSelector;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.V2Form;

import org.bouncycastle.asn1.DERSequence;

/**
 * A CertSelector built on a single name holder.
 */
public class u528_2
    implements CertSelector, org.bouncycastle.util.Selector
{
    public final org.bouncycastle.asn1.ASN1Encodable ઞ;

    /**
     * Constructor takes the name holder of the given selector.
     * @param selector the selector providing the name holder.
     */
    public u528_2(org.bouncycastle.asn1.x509.AttCertIssuer selector)
    {
        this.ઞ = selector.ޖ();
    }

    /**
     * A CertSelector that matches on an X500Principal.
     *
     * @param name the principal to match.
     */
    public u528_2(X500Principal name)
        throws IOException
    {
        // Re-encodes the principal into an X509Principal; an IOException from that conversion
        // propagates to the caller.
        this(new org.bouncycastle.jce.X509Principal(name.getEncoded()));
    }

    public u528_2(org.bouncycastle.jce.X509Principal name)
    {
        this.ઞ = new V2Form(GeneralNames.ޖ(new DERSequence(new GeneralName(name))), null, null);
    }

    public Object clone()
    {
        // Copies by passing ઞ through AttCertIssuer.ޓ and back into the AttCertIssuer constructor,
        // so the clone holds whatever ޖ() returns for that wrapper.
        return new u528_2(org.bouncycastle.asn1.x509.AttCertIssuer.ޓ(ઞ));
    }

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof u528_2))
        {
            return false;
        }

        u528_2 sel = (u528_2)o;

        // Two selectors are equal exactly when their ઞ values are equal, and hashCode rests on the
        // same value.
        return ઞ.equals(sel.ઞ);

    }

    public int hashCode()
    {
        return ઞ.hashCode();
    }

    /**
     * ઞ must be a V2Form or a GeneralNames; anything else makes the cast below throw ClassCastException.
     * When ޓ() is set, the serial number and issuer decide. Otherwise the subject is compared with
     * the held names.
     */
    public boolean match(Certificate cert)
    {
        if (cert instanceof X509Certificate)
        {
            X509Certificate x509 = (X509Certificate)cert;

            if (ઞ instanceof V2Form)
            {
                V2Form nSel = (V2Form)ઞ;

                if (nSel.ޓ() != null)
                {
                    // The issuer is compared here but the subject below, so the same names select
                    // different certificates depending on whether ޓ() is set.
                    return nSel.ޓ().ޘ().ࡢ(x509.getSerialNumber()) && ԩ(x509.getIssuerX500Principal(), nSel.ޓ().ޖ());
                }

                GeneralNames names = nSel.ޗ();

                return ԩ(x509.getSubjectX500Principal(), names);
            }
            else
            {
                GeneralNames names = (GeneralNames)ઞ;

                return ԩ(x509.getSubjectX500Principal(), names);
            }
        }

        return false;
    }

    /**
     * Returns an empty array, never null, when ઞ holds no entry whose ԩ() equals 4.
     */
    public Principal[] Ԩ()
    {
        Object[] list = Ϳ();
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

    public final Object[] Ϳ()
    {
        // Uses the same V2Form-or-GeneralNames choice as match; a bad name encoding throws a
        // RuntimeException instead of being skipped.
        GeneralNames n = ઞ instanceof V2Form ? ((V2Form)ઞ).ޗ() : (GeneralNames)ઞ;

        GeneralName[] ns = n.ޘ();
        List<Object> authorities = new ArrayList<Object>(ns.length);

        for (int i = 0; i != ns.length; i++)
        {
            if (ns[i].ԩ() == 4)
            {
                try
                {
                    authorities.add(new X500Principal(ns[i].ޗ().Ԫ().getEncoded()));
                }
                catch (IOException e)
                {
                    throw new RuntimeException("badly formed Name object");
                }
            }
        }

        return authorities.toArray(new Object[authorities.size()]);
    }

    /**
     * Unlike Ϳ, an entry that fails to encode is skipped and the search goes on.
     * X500Principal.equals decides, so names must compare equal in canonical form.
     */
    public final boolean ԩ(X500Principal principal, GeneralNames names)
    {
        GeneralName[] genNames = names.ޘ();
        for (int i = 0; i != genNames.length; i++)
        {
            GeneralName gnm = genNames[i];
            if (gnm.ԩ() == 4)
            {
                try
                {
                    X500Principal x500Principal = new X500Principal(gnm.ޗ().Ԫ().getEncoded());
                    if (x500Principal.equals(principal))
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
     * Returns false for anything that is not an X509Certificate before calling match.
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
