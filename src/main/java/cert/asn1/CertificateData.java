package cert.asn1;

import der.BaseRecyclerAdapter;
import der.FolderFragment;
import der.TransferRecord;
import der.AsnSequence;

public class CertificateData
    extends FolderFragment
{
    public final AsnSequence sequence;
    public final KeyInfo tbsData;

    public static CertificateData getInstance(Object obj)
    {
        if (obj instanceof CertificateData)
        {
            return (CertificateData)obj;
        }
        else if (obj != null)
        {
            return new CertificateData(AsnSequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Element 0 is parsed here as KeyInfo, element 1 only in getSignatureAlgorithm, and element 2
     * only in getKeyInfo.
     */
    public CertificateData(AsnSequence seq)
    {
        this.sequence = seq;
        this.tbsData = KeyInfo.getInstance(seq.getObjectAt(0));
    }

    public TransferRecord toASN1Primitive()
    {
        return sequence;
    }

    public KeyInfo getTbsData()
    {
        return tbsData;
    }

    /**
     * The key info is parsed again from the sequence on every call, not cached.
     */
    public BaseRecyclerAdapter getKeyInfo()
    {
        return BaseRecyclerAdapter.getInstance(sequence.getObjectAt(2));
    }

    public x509.ContextHolder getSignatureAlgorithm()
    {
        return x509.ContextHolder.getInstance(sequence.getObjectAt(1));
    }
}
