/*
 * Holds a HashedId8, an octet string, a CertificateFormat and a CertificateSubjectAttributes, and
 * converts them to and from a four-element DER sequence in that order. The sequence constructor
 * reads elements 0 to 3 into ઞ, ה, ٽ and Ք, and Ԫ() writes the same fields back in the same order,
 * so a decode followed by an encode keeps each position. The layout differs from u792_2: the
 * HashedId8 comes first, and no PublicKeys is held.
 */
package u28d;

import org.bouncycastle.oer.its.etsi102941.basetypes.CertificateSubjectAttributes;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class u79b_2
        extends ASN1Object
{
    public final org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat ٽ;
    public final ASN1OctetString ה;
    public final org.bouncycastle.oer.its.ieee1609dot2.basetypes.HashedId8 ઞ;
    public final CertificateSubjectAttributes Ք;

    public u79b_2(org.bouncycastle.oer.its.ieee1609dot2.basetypes.HashedId8 version, ASN1OctetString algorithm, org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat issuer, CertificateSubjectAttributes subject)
    {
        this.ઞ = version;
        this.ה = algorithm;
        this.ٽ = issuer;
        this.Ք = subject;

    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    /**
     * Setter names cross field names. Ԩ sets the CertificateFormat in ԩ, ԩ sets the HashedId8 in
     * Ϳ, Ԫ sets the octet string in Ԩ, and Ԭ sets the subject attributes in Ԫ. Ϳ() then passes Ϳ,
     * Ԩ, ԩ and Ԫ as the constructor's first to fourth arguments, with no check for fields left
     * unset.
     */
    public static class u37f_2
    {
        public org.bouncycastle.oer.its.ieee1609dot2.basetypes.HashedId8 Ϳ;
        public ASN1OctetString Ԩ;
        public org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat ԩ;
        public CertificateSubjectAttributes Ԫ;

        public u37f_2()
        {
        }

        public u79b_2 Ϳ()
        {
            return new u79b_2(Ϳ,Ԩ, ԩ, Ԫ);
        }

        public u37f_2 Ԩ(org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat issuer)
        {
            this.ԩ = issuer;
            return this;
        }

        public u37f_2 ԩ(org.bouncycastle.oer.its.ieee1609dot2.basetypes.HashedId8 version)
        {
            this.Ϳ = version;
            return this;
        }

        public u37f_2 Ԫ(ASN1OctetString algorithm)
        {
            this.Ԩ = algorithm;
            return this;
        }

        /**
         * The bytes go to DEROctetString as given, with no org.bouncycastle.util.Arrays.ށ step. This replaces any algorithm
         * set through Ԫ, and the last call wins.
         */
        public u37f_2 ԫ(byte[] bytes)
        {
            this.Ԩ = new DEROctetString(bytes, 0);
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

    public u79b_2(org.bouncycastle.asn1.ASN1Sequence sequence)
    {
        // Throws for any length other than 4, for example a three-element sequence, before any
        // field is read.
        if (sequence.size() != 4)
            throw new IllegalArgumentException("expected sequence size of 4");
        this.ઞ = org.bouncycastle.oer.its.ieee1609dot2.basetypes.HashedId8.ޔ(sequence.߾(0));
        this.ה = ASN1OctetString.ޢ(sequence.߾(1));
        this.ٽ = org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat.ޔ(sequence.߾(2));
        this.Ք = CertificateSubjectAttributes.ޘ(sequence.߾(3));
    }

    /**
     * Returns a u79b_2 as it is and null for null; any other value is decoded through the sequence
     * constructor, so the size rule there applies.
     */
    public static u79b_2 ޗ(Object o)
    {
        if (o instanceof u79b_2)
        {
            return (u79b_2)o;
        }
        else if (o != null)
        {
            return new u79b_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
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
     * ޔ gives the CertificateFormat, ޖ the HashedId8, ޘ the octet string and ޙ the subject
     * attributes.
     */
    public org.bouncycastle.oer.its.etsi102941.basetypes.CertificateFormat ޔ()
    {
        return ٽ;
    }

    public org.bouncycastle.oer.its.ieee1609dot2.basetypes.HashedId8 ޖ()
    {
        return ઞ;
    }

    public ASN1OctetString ޘ()
    {
        return ה;
    }

    public CertificateSubjectAttributes ޙ()
    {
        return Ք;
    }
}
