package cert.asn1;

import x509.ShortcutInfo;

import der.LogUtils;
import der.FolderFragment;
import der.TransferRecord;
import der.AsnSequence;
import der.ShortcutSets;

import util.FieldTagBuilder;

public class KeyInfo
    extends FolderFragment
{
    public ShortcutInfo    algorithm;
    public LogUtils   publicKey;
    public AsnSequence      sequence;


    /**
     * Returns the same instance if already a KeyInfo, null for null, otherwise parses obj as a
     * sequence.
     */
    public static KeyInfo getInstance(Object obj)
    {
        if (obj instanceof KeyInfo)
        {
            return (KeyInfo)obj;
        }

        if (obj != null)
        {
            return new KeyInfo(AsnSequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Element 0 must be the algorithm and element 1 the public key; a shorter sequence fails here.
     */
    public KeyInfo(
        AsnSequence  seq)
    {
        sequence = seq;
        algorithm = ShortcutInfo.getInstance(seq.getObjectAt(0));
        publicKey = LogUtils.getInstance(seq.getObjectAt(1));
    }

    /**
     * Returns the sequence as given, not one rebuilt from the fields.
     */
    public TransferRecord toASN1Primitive()
    {
        return sequence;
    }

    public ShortcutSets getPublicKeyBits()
    {
        // A key of another type is rewrapped; a null key passes through the cast as null.
        if (publicKey != null && !(publicKey instanceof ShortcutSets))
        {
            return new ShortcutSets(FieldTagBuilder.getTagged(publicKey.value), false, 0);
        }
        return (ShortcutSets)publicKey;
    }

    public LogUtils getPublicKey()
    {
        return publicKey;
    }

    public ShortcutInfo getAlgorithm()
    {
        return algorithm;
    }
}
