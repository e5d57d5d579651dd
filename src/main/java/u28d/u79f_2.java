/*
 * Bundles a Version, two Time32 values and a u799_2, and maps them to and from a four-element DER
 * sequence in that order. Element 3 is decoded through u799_2.ޖ, which returns a u799_2 as it is,
 * gives null for null, and otherwise builds a new one item by item from a sequence. Ԫ() writes the
 * four fields back in the same order they are read.
 */
package u28d;

import org.bouncycastle.oer.its.etsi102941.basetypes.Version;
import org.bouncycastle.oer.its.ieee1609dot2.basetypes.Time32;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class u79f_2
        extends ASN1Object
{
    public final u799_2 Ք;
    public final Time32 ٽ;
    public final Time32 ה;
    public final Version ઞ;

    public u79f_2(Version kind, Time32 primary, Time32 secondary, u799_2 extensions)
    {
        this.ઞ = kind;
        this.ה = primary;
        this.ٽ = secondary;
        this.Ք = extensions;

    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    /**
     * Ԫ(Time32) fills Ԩ, the value encoded at position 1, while ԩ(Time32) fills ԩ, encoded at
     * position 2. Both take the same type, so calling one in place of the other compiles and swaps
     * the two times without any error. Ԩ sets the u799_2 and ԫ sets the Version.
     */
    public static class u37f_2
    {
        public Version Ϳ;
        public Time32 Ԩ;
        public Time32 ԩ;
        public u799_2 Ԫ;

        public u37f_2()
        {
        }

        public u79f_2 Ϳ()
        {
            return new u79f_2(Ϳ, Ԩ, ԩ, Ԫ);
        }

        public u37f_2 Ԩ(u799_2 extensions)
        {
            this.Ԫ = extensions;
            return this;
        }

        public u37f_2 ԩ(Time32 secondary)
        {
            this.ԩ = secondary;
            return this;
        }

        public u37f_2 Ԫ(Time32 primary)
        {
            this.Ԩ = primary;
            return this;
        }

        public u37f_2 ԫ(Version kind)
        {
            this.Ϳ = kind;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    public u79f_2(org.bouncycastle.asn1.ASN1Sequence sequence)
    {
        // Any length other than 4 throws here, before u799_2.ޖ ever sees element 3.
        if (sequence.size() != 4)
            throw new IllegalArgumentException("expected sequence size of 4");
        this.ઞ = Version.ޓ(sequence.߾(0));
        this.ה = Time32.ޗ(sequence.߾(1));
        this.ٽ = Time32.ޗ(sequence.߾(2));
        this.Ք = u799_2.ޖ(sequence.߾(3));
    }

    public static u79f_2 ޖ(Object o)
    {
        if (o instanceof u79f_2)
        {
            return (u79f_2)o;
        }
        else if (o != null)
        {
            return new u79f_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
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

    public u799_2 ޔ()
    {
        return Ք;
    }

    /**
     * ޗ returns the Time32 from position 2, and ޘ returns the one from position 1.
     */
    public Time32 ޗ()
    {
        return ٽ;
    }

    public Time32 ޘ()
    {
        return ה;
    }

    public Version ޙ()
    {
        return ઞ;
    }
}
