/*
 * Pairs two EtsiTs103097Certificate values as a two-element DER sequence, reading the first
 * directly and the second through OEROptional. The sequence constructor fills ઞ from element 0 and
 * ה from element 1, and Ԫ() writes them in the same order, so positions survive a decode and
 * re-encode.
 */
package u28d;

import org.bouncycastle.oer.OEROptional;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class u798_2
        extends ASN1Object
{
    public final org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ઞ;
    public final org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ה;

    public u798_2(org.bouncycastle.asn1.ASN1Sequence seq)
    {
        // Every size but 2 is rejected, so the second slot must exist in the sequence even though
        // it is read through OEROptional.
        if(seq.size() != 2)
        {
            throw new IllegalArgumentException("expected sequence size of 2");
        }
        this.ઞ = org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate.ޝ(seq.߾(0));
        // The value is read through OEROptional.ޘ here and written through OEROptional.ޖ in Ԫ(), so keep the
        // pair in step.
        this.ה = OEROptional.ޘ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate.class,seq.߾(1));
    }

    public u798_2(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate name, org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate value)
    {
        this.ઞ = name;
        this.ה = value;
    }
    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    /**
     * Returns the same instance for a u798_2 and null for null; otherwise it builds a new object
     * from the sequence constructor.
     */
    public static u798_2 ޔ(Object o)
    {
        if(o instanceof u798_2)
        {
            return (u798_2)o;
        }
        else if (o != null)
        {
            return new u798_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public ASN1Primitive Ԫ()
    {
        return new DERSequence(new ASN1Encodable[]{ઞ, OEROptional.ޖ(ה)});
    }

    /**
     * Ԩ(name) fills Ϳ, which becomes the first element ઞ, and ԩ(value) fills Ԩ, which becomes ה.
     * Ϳ() passes both without checks. Because both have the same type, swapping the two setters
     * compiles but exchanges the encoded positions.
     */
    public static class u37f_2
    {
        public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate Ϳ;
        public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate Ԩ;

        public u37f_2()
        {
        }

        public u798_2 Ϳ()
        {
            return new u798_2(Ϳ, Ԩ);
        }

        public u37f_2 Ԩ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate name)
        {
            this.Ϳ = name;
            return this;
        }

        public u37f_2 ԩ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate value)
        {
            this.Ԩ = value;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    /**
     * ޗ returns the second element ה, and ޖ returns the first element ઞ.
     */
    public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ޗ()
    {
        return ה;
    }

    public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ޖ()
    {
        return ઞ;
    }
}
