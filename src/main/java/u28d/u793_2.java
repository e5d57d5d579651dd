/*
 * Extends EtsiTs103097DataSigned with constructors that take either content or a sequence, each
 * passing 0 as the base constructor's second argument, and adds the factory ޚ.
 */
package u28d;

import org.bouncycastle.oer.its.etsi103097.EtsiTs103097DataSigned;

public class u793_2
        extends EtsiTs103097DataSigned
{
    public u793_2(org.bouncycastle.oer.its.ieee1609dot2.Ieee1609Dot2Content object)
    {
        super(object, 0);
    }

    public u793_2(org.bouncycastle.asn1.ASN1Sequence sequence)
    {
        super(sequence, 0);
    }

    /**
     * Returns the same instance when given a u793_2 and null for null; otherwise it builds a new
     * object through the sequence constructor.
     */
    public static u793_2 ޚ(Object o)
    {
        if (o instanceof u793_2)
        {
            return (u793_2)o;
        }
        else if (o != null)
        {
            return new u793_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }

        return null;
    }

    public u793_2(org.bouncycastle.oer.its.ieee1609dot2.Ieee1609Dot2Content object, int i)
    {
        super(object, 0);
    }

    public u793_2(org.bouncycastle.asn1.ASN1Sequence sequence, int i)
    {
        super(sequence, 0);
    }
}
