/*
 * Holds two EtsiTs103097Certificate values and a u7a5_2, and maps them to and from a three-element
 * DER sequence. Element 0 becomes ઞ, element 1 becomes ה through OEROptional, and element 2
 * becomes ٽ through u7a5_2.ޓ. Ԫ() writes ઞ, ה and ٽ back in that order and wraps only ה. The
 * builder from ޓ() and the factory ޖ are the other ways to create an object.
 */
package u28d;

import org.bouncycastle.oer.OEROptional;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class u79d_2
        extends ASN1Object
{
    public final org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ઞ;
    public final org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ה;
    public final u7a5_2 ٽ;

    /**
     * Any size other than three throws. The value is read via OEROptional.ޘ and written via OEROptional.ޖ in
     * Ԫ(), so both sides must change together.
     */
    public u79d_2(org.bouncycastle.asn1.ASN1Sequence seq)
    {
        if(seq.size() != 3)
        {
            throw new IllegalArgumentException("expected sequence size of 3");
        }
        this.ઞ = org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate.ޝ(seq.߾(0));
        this.ה = OEROptional.ޘ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate.class,seq.߾(1));
        this.ٽ = u7a5_2.ޓ(seq.߾(2));
    }

    public u79d_2(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate name, org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate value, u7a5_2 scope)
    {
        this.ઞ = name;
        this.ה = value;
        this.ٽ = scope;
    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    /**
     * Returns a u79d_2 unchanged and null for null; anything else goes to the sequence constructor
     * and must hold exactly three elements.
     */
    public static u79d_2 ޖ(Object o)
    {
        if(o instanceof u79d_2)
        {
            return (u79d_2)o;
        }
        else if (o != null)
        {
            return new u79d_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public ASN1Primitive Ԫ()
    {
        return new DERSequence(new ASN1Encodable[]{ઞ, OEROptional.ޖ(ה), ٽ});
    }

    /**
     * Ԩ sets the u7a5_2 in ԩ, ԩ sets the first certificate in Ϳ, and Ԫ sets the second certificate
     * in Ԩ. Because both certificates share a type, mixing up ԩ and Ԫ compiles and silently swaps
     * the encoded positions.
     */
    public static class u37f_2
    {
        public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate Ϳ;
        public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate Ԩ;
        public u7a5_2 ԩ;

        public u37f_2()
        {
        }

        public u79d_2 Ϳ()
        {
            return new u79d_2(Ϳ, Ԩ, ԩ);
        }


        public u37f_2 Ԩ(u7a5_2 scope)
        {
            this.ԩ = scope;
            return this;
        }

        public u37f_2 ԩ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate name)
        {
            this.Ϳ = name;
            return this;
        }

        public u37f_2 Ԫ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate value)
        {
            this.Ԩ = value;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    /**
     * ޔ returns the u7a5_2, ޗ the first certificate ઞ and ޘ the second certificate ה.
     */
    public u7a5_2 ޔ()
    {
        return ٽ;
    }

    public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ޗ()
    {
        return ઞ;
    }

    public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ޘ()
    {
        return ה;
    }
}
