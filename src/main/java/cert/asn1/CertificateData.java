/*
 * Wraps an ASN.1 sequence whose element 0 is parsed once into a KeyInfo, while element 1 (an
 * algorithm identifier) and element 2 (a bit string) are decoded again on each getter call. The
 * sequence is kept and returned unchanged as the encoding.
 */
package cert.asn1;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

public class CertificateData
    extends ASN1Object
{
    public final ASN1Sequence sequence;
    public final KeyInfo tbsData;

    /**
     * Returns an existing instance as is, wraps anything else that ASN1Sequence.getInstance
     * accepts, and maps null to null.
     */
    public static CertificateData getInstance(Object obj)
    {
        if (obj instanceof CertificateData)
        {
            return (CertificateData)obj;
        }
        else if (obj != null)
        {
            return new CertificateData(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public CertificateData(ASN1Sequence seq)
    {
        this.sequence = seq;
        this.tbsData = KeyInfo.getInstance(seq.getObjectAt(0));
    }

    public ASN1Primitive toASN1Primitive()
    {
        return sequence;
    }

    public KeyInfo getTbsData()
    {
        return tbsData;
    }

    public ASN1BitString getKeyInfo()
    {
        return ASN1BitString.getInstance(sequence.getObjectAt(2));
    }

    public org.bouncycastle.asn1.x509.AlgorithmIdentifier getSignatureAlgorithm()
    {
        return org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(sequence.getObjectAt(1));
    }
}
