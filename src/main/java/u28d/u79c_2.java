/*
 * Extends EtsiTs103097DataSigned and adds the factory ޚ. Each constructor, from content or from a
 * sequence, passes 0 as the base constructor's second argument.
 */
package u28d;

import org.bouncycastle.oer.its.etsi103097.EtsiTs103097DataSigned;

public class u79c_2
        extends EtsiTs103097DataSigned
{
    public u79c_2(org.bouncycastle.oer.its.ieee1609dot2.Ieee1609Dot2Content object)
    {
        super(object, 0);
    }

    public u79c_2(org.bouncycastle.asn1.ASN1Sequence sequence)
    {
        super(sequence, 0);
    }

    /**
     * Returns a u79c_2 unchanged and null for null; otherwise it decodes a new object through the
     * sequence constructor.
     */
    public static u79c_2 ޚ(Object o)
    {
        if (o instanceof u79c_2)
        {
            return (u79c_2)o;
        }
        else if (o != null)
        {
            return new u79c_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }

        return null;
    }

    public u79c_2(org.bouncycastle.asn1.ASN1Sequence sequence, int i)
    {
        super(sequence, 0);
    }
}
