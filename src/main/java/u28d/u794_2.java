package u28d;

import u46e.u52f_2;
import ua9c.u52d_2;
import ua9c.u788_2;
import ua9c.u78b_2;
import ua9c.u78f_2;
import ua9c.u87f_2;
import ua9c.u883_2;

/**
 * Three elements in the order algorithm, key id, value.
 */
public class u794_2
        extends u788_2
{
    public final ud16.u37f_2 ٽ;
    public final u78a_2 ה;
    public final u78b_2 ઞ;

    public u794_2(u78b_2 algorithm, u78a_2 keyId, ud16.u37f_2 value)
    {
        this.ઞ = algorithm;
        this.ה = keyId;
        this.ٽ = value;
    }

    /**
     * Throws IllegalArgumentException unless there are exactly three elements.
     */
    public u794_2(ua9c.u792_2 seq)
    {
        if(seq.size() != 3)
        {
            throw new IllegalArgumentException("expected sequence size of 3");
        }

        this.ઞ = u78b_2.ޢ(seq.߾(0));

        this.ה = u78a_2.ࡣ(seq.߾(1));
        // Read through u52f_2.ޘ and written back through u52f_2.ޖ in Ԫ(), so the two calls must
        // change together.
        this.ٽ = u52f_2.ޘ(ud16.u37f_2.class,seq.߾(2));
    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    public static u794_2 ޖ(Object o)
    {
        if(o instanceof u794_2)
        {
            return (u794_2)o;
        }
        else if (o != null)
        {
            return new u794_2(ua9c.u792_2.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public u78f_2 Ԫ()
    {
        return new u883_2(new u52d_2[]{ઞ, ה, u52f_2.ޖ(ٽ)});
    }

    public ud16.u37f_2 ޔ()
    {
        return ٽ;
    }

    public u78b_2 ޗ()
    {
        return ઞ;
    }

    public u78a_2 ޘ()
    {
        return ה;
    }

    public static class u37f_2
    {
        public ud16.u37f_2 ԩ;
        public u78a_2 Ԩ;
        public u78b_2 Ϳ;

        public u37f_2()
        {
        }

        public u794_2 Ϳ()
        {
            return new u794_2(Ϳ,Ԩ,ԩ);
        }

        /**
         * Setter names do not follow the field names: Ԩ sets the value field ԩ, and ԫ sets the key
         * id field Ԩ.
         */
        public u37f_2 Ԩ(ud16.u37f_2 value)
        {
            this.ԩ = value;
            return this;
        }

        public u37f_2 ԩ(u78b_2 algorithm)
        {
            this.Ϳ = algorithm;
            return this;
        }

        /**
         * Replaces any algorithm set through ԩ; the last call wins.
         */
        public u37f_2 Ԫ(byte[] bytes)
        {
            this.Ϳ = new u87f_2(ucb1.u37f_2.ށ(bytes), 0);
            return this;
        }

        public u37f_2 ԫ(u78a_2 keyId)
        {
            this.Ԩ = keyId;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }
}
