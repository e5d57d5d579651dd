/*
 * Holds an octet string, a CertificateFormat, a PublicKeys and a CertificateSubjectAttributes, and
 * converts them to and from a four-element DER sequence. The sequence constructor reads elements 0
 * to 3 into ઞ, ה, ٽ and Ք, and Ԫ() writes those fields back in the same order, so a decoded object
 * re-encodes with the same positions. Objects come from the four-argument constructor, from the
 * builder returned by ޓ(), or from the factory ޖ, and the fields cannot change once set.
 */
package u28d;

import org.bouncycastle.oer.its.etsi102941.basetypes.CertificateSubjectAttributes;
import org.bouncycastle.oer.its.etsi102941.basetypes.PublicKeys;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class u792_2
        extends ASN1Object
{
    public final org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat ה;
    public final PublicKeys ٽ;
    public final CertificateSubjectAttributes Ք;
    public final ASN1OctetString ઞ;

    public u792_2(ASN1OctetString algorithm, org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat issuer, PublicKeys validity, CertificateSubjectAttributes subject)
    {
        this.ઞ = algorithm;
        this.ה = issuer;
        this.ٽ = validity;
        this.Ք = subject;

    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    /**
     * Setters return the builder for chaining and may run in any order. Ϳ() passes the fields as
     * they stand, so a field that was never set reaches the constructor as null; nothing here
     * checks for that.
     */
    public static class u37f_2
    {
        public ASN1OctetString Ϳ;
        public org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat Ԩ;
        public PublicKeys ԩ;
        public CertificateSubjectAttributes Ԫ;

        public u37f_2()
        {
        }

        public u792_2 Ϳ()
        {
            return new u792_2(Ϳ, Ԩ, ԩ, Ԫ);
        }

        public u37f_2 Ԩ(org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat issuer)
        {
            this.Ԩ = issuer;
            return this;
        }

        /**
         * ԩ and Ԫ both write Ϳ, so whichever of the two runs last decides the octet string.
         */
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

        public u37f_2 ԫ(PublicKeys validity)
        {
            this.ԩ = validity;
            return this;
        }

        public u37f_2 Ԭ(CertificateSubjectAttributes subject)
        {
            this.Ԫ = subject;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    public u792_2(org.bouncycastle.asn1.ASN1Sequence sequence)
    {
        // A sequence of any other length, including an empty one, throws before any field is
        // assigned.
        if (sequence.size() != 4)
            throw new IllegalArgumentException("expected sequence size of 4");
        this.ઞ = ASN1OctetString.ޢ(sequence.߾(0));
        this.ה = org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat.ޔ(sequence.߾(1));
        this.ٽ = PublicKeys.ޔ(sequence.߾(2));
        this.Ք = CertificateSubjectAttributes.ޘ(sequence.߾(3));
    }

    /**
     * Returns an existing u792_2 unchanged and returns null for null. Anything else goes through
     * ASN1Sequence.ޤ into the sequence constructor, which throws IllegalArgumentException unless
     * the size is 4.
     */
    public static u792_2 ޖ(Object o)
    {
        if (o instanceof u792_2)
        {
            return (u792_2)o;
        }
        else if (o != null)
        {
            return new u792_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public ASN1Primitive Ԫ()
    {
        return new DERSequence(new ASN1Encodable[]{ઞ, ה, ٽ, Ք});
    }

    /**
     * Getter names do not follow field names: ޔ returns ה, ޗ returns ઞ, ޘ returns ٽ and ޙ returns
     * Ք.
     */
    public org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat ޔ()
    {
        return ה;
    }

    public ASN1OctetString ޗ()
    {
        return ઞ;
    }

    public PublicKeys ޘ()
    {
        return ٽ;
    }

    public CertificateSubjectAttributes ޙ()
    {
        return Ք;
    }
}
