package u28d;

import u6a2.u52b_2;
import u729.u870_2;

import ua9c.u52d_2;
import ua9c.u788_2;
import ua9c.u78f_2;
import ua9c.u883_2;

/**
 * Four elements in the order kind, primary, secondary, extensions. Decoding and Ԫ() share this
 * order.
 */
public class u79f_2
        extends u788_2
{
    public final u799_2 Ք;
    public final u870_2 ٽ;
    public final u870_2 ה;
    public final u52b_2 ઞ;

    public u79f_2(u52b_2 kind, u870_2 primary, u870_2 secondary, u799_2 extensions)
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

    public static class u37f_2
    {
        public u52b_2 Ϳ;
        public u870_2 Ԩ;
        public u870_2 ԩ;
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

        /**
         * Setter names do not follow the fields: ԩ sets secondary, Ԫ sets primary, Ԩ sets
         * extensions, and ԫ sets kind.
         */
        public u37f_2 ԩ(u870_2 secondary)
        {
            this.ԩ = secondary;
            return this;
        }

        public u37f_2 Ԫ(u870_2 primary)
        {
            this.Ԩ = primary;
            return this;
        }

        public u37f_2 ԫ(u52b_2 kind)
        {
            this.Ϳ = kind;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    public u79f_2(ua9c.u792_2 sequence)
    {
        // Throws IllegalArgumentException unless there are exactly four elements.
        if (sequence.size() != 4)
            throw new IllegalArgumentException("expected sequence size of 4");
        this.ઞ = u52b_2.ޓ(sequence.߾(0));
        this.ה = u870_2.ޗ(sequence.߾(1));
        this.ٽ = u870_2.ޗ(sequence.߾(2));
        // The extensions element is parsed by u799_2.ޖ, which reads each item through u780_2.ޔ.
        this.Ք = u799_2.ޖ(sequence.߾(3));
    }

    /**
     * Returns null for null and the argument itself when it is already this type.
     */
    public static u79f_2 ޖ(Object o)
    {
        if (o instanceof u79f_2)
        {
            return (u79f_2)o;
        }
        else if (o != null)
        {
            return new u79f_2(ua9c.u792_2.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public u78f_2 Ԫ()
    {
        return new u883_2(new u52d_2[]{ઞ, ה, ٽ, Ք});
    }

    public u799_2 ޔ()
    {
        return Ք;
    }

    /**
     * ޗ returns the secondary value and ޘ returns the primary one, so the getter names do not
     * follow the field order.
     */
    public u870_2 ޗ()
    {
        return ٽ;
    }

    public u870_2 ޘ()
    {
        return ה;
    }

    public u52b_2 ޙ()
    {
        return ઞ;
    }
}
