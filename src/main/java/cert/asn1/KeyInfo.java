/*
 * Parses a two-element ASN.1 sequence into an algorithm identifier and a public key bit string,
 * keeping the sequence as the encoding; changes to the public fields do not alter what
 * toASN1Primitive returns.
 */
package cert.asn1;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;

import util.FieldTagBuilder;

public class KeyInfo
    extends ASN1Object
{
    public AlgorithmIdentifier    algorithm;
    public ASN1BitString   publicKey;
    public ASN1Sequence      sequence;


    public static KeyInfo getInstance(Object obj)
    {
        if (obj instanceof KeyInfo)
        {
            return (KeyInfo)obj;
        }

        if (obj != null)
        {
            return new KeyInfo(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public KeyInfo(
        ASN1Sequence  seq)
    {
        sequence = seq;
        algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        publicKey = ASN1BitString.getInstance(seq.getObjectAt(1));
    }

    public ASN1Primitive toASN1Primitive()
    {
        return sequence;
    }

    /**
     * A DER bit string is returned as it is; any other bit string is rebuilt as a DERBitString
     * with zero pad bits from the tagged form of its bytes. A null publicKey fails the first test,
     * and the cast returns null.
     */
    public DERBitString getPublicKeyBits()
    {
        if (publicKey != null && !(publicKey instanceof DERBitString))
        {
            return new DERBitString(FieldTagBuilder.getTagged(publicKey.value), false, 0);
        }
        return (DERBitString)publicKey;
    }

    public ASN1BitString getPublicKey()
    {
        return publicKey;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }
}
