/*
 * Holds an octet string, a u78a_2 and an EtsiTs103097Certificate, and converts them to and from a
 * three-element DER sequence in that order. Only the certificate passes through OEROptional, both
 * when read and when written; the other two elements are encoded as they are held. Instances come
 * from the constructor, from the builder returned by ޓ(), or from the factory ޖ.
 */
package u28d;

import org.bouncycastle.oer.OEROptional;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class u794_2
        extends ASN1Object
{
    public final org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ٽ;
    public final u78a_2 ה;
    public final ASN1OctetString ઞ;

    public u794_2(ASN1OctetString algorithm, u78a_2 keyId, org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate value)
    {
        this.ઞ = algorithm;
        this.ה = keyId;
        this.ٽ = value;
    }

    public u794_2(org.bouncycastle.asn1.ASN1Sequence seq)
    {
        // Any length other than 3 throws before a field is set.
        if(seq.size() != 3)
        {
            throw new IllegalArgumentException("expected sequence size of 3");
        }

        this.ઞ = ASN1OctetString.ޢ(seq.߾(0));

        this.ה = u78a_2.ࡣ(seq.߾(1));
        // Read through OEROptional.ޘ and written back through OEROptional.ޖ in Ԫ(), so the two calls must
        // change together.
        this.ٽ = OEROptional.ޘ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate.class,seq.߾(2));
    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    /**
     * An existing u794_2 comes back unchanged and null gives null. Anything else goes to the
     * sequence constructor, which requires exactly three elements.
     */
    public static u794_2 ޖ(Object o)
    {
        if(o instanceof u794_2)
        {
            return (u794_2)o;
        }
        else if (o != null)
        {
            return new u794_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public ASN1Primitive Ԫ()
    {
        return new DERSequence(new ASN1Encodable[]{ઞ, ה, OEROptional.ޖ(ٽ)});
    }

    /**
     * ޔ returns the certificate, ޗ the octet string and ޘ the u78a_2, whatever the field names
     * suggest.
     */
    public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ޔ()
    {
        return ٽ;
    }

    public ASN1OctetString ޗ()
    {
        return ઞ;
    }

    public u78a_2 ޘ()
    {
        return ה;
    }

    /**
     * Setter names do not match field names. Ԩ sets the certificate in ԩ, ԩ and Ԫ both set the
     * octet string in Ϳ (the last call wins), and ԫ sets the u78a_2 in Ԩ. Ϳ() builds without
     * checking for unset fields.
     */
    public static class u37f_2
    {
        public org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate ԩ;
        public u78a_2 Ԩ;
        public ASN1OctetString Ϳ;

        public u37f_2()
        {
        }

        public u794_2 Ϳ()
        {
            return new u794_2(Ϳ,Ԩ,ԩ);
        }

        public u37f_2 Ԩ(org.bouncycastle.oer.its.etsi103097.EtsiTs103097Certificate value)
        {
            this.ԩ = value;
            return this;
        }

        public u37f_2 ԩ(ASN1OctetString algorithm)
        {
            this.Ϳ = algorithm;
            return this;
        }

        public u37f_2 Ԫ(byte[] bytes)
        {
            this.Ϳ = new DEROctetString(org.bouncycastle.util.Arrays.ށ(bytes), 0);
            return this;
        }

        public u37f_2 ԫ(u78a_2 keyId)
        {
            this.Ԩ = keyId;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }
}
