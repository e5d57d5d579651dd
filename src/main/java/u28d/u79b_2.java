package u28d;

import u6a2.u528_2;
import ua9c.u52d_2;
import ua9c.u788_2;
import ua9c.u78b_2;
import ua9c.u78f_2;
import ua9c.u87f_2;
import ua9c.u883_2;

/**
 * Four elements in the order version, algorithm, issuer, subject. The sequence constructor and Ԫ()
 * must keep the same order.
 */
public class u79b_2
        extends u788_2
{
    public final u6a2.u37f_2 ٽ;
    public final u78b_2 ה;
    public final u729.u789_2 ઞ;
    public final u528_2 Ք;

    public u79b_2(u729.u789_2 version, u78b_2 algorithm, u6a2.u37f_2 issuer, u528_2 subject)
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

    public static class u37f_2
    {
        public u729.u789_2 Ϳ;
        public u78b_2 Ԩ;
        public u6a2.u37f_2 ԩ;
        public u528_2 Ԫ;

        public u37f_2()
        {
        }

        public u79b_2 Ϳ()
        {
            return new u79b_2(Ϳ,Ԩ, ԩ, Ԫ);
        }

        /**
         * Setter names do not follow the fields: Ԩ sets issuer, ԩ sets version, Ԫ sets algorithm,
         * and Ԭ sets subject.
         */
        public u37f_2 Ԩ(u6a2.u37f_2 issuer)
        {
            this.ԩ = issuer;
            return this;
        }

        public u37f_2 ԩ(u729.u789_2 version)
        {
            this.Ϳ = version;
            return this;
        }

        public u37f_2 Ԫ(u78b_2 algorithm)
        {
            this.Ԩ = algorithm;
            return this;
        }

        /**
         * The bytes go to u87f_2 as given, with no ucb1.u37f_2.ށ step. This replaces any algorithm
         * set through Ԫ, and the last call wins.
         */
        public u37f_2 ԫ(byte[] bytes)
        {
            this.Ԩ = new u87f_2(bytes, 0);
            return this;
        }

        public u37f_2 Ԭ(u528_2 subject)
        {
            this.Ԫ = subject;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    /**
     * Throws IllegalArgumentException unless there are exactly four elements.
     */
    public u79b_2(ua9c.u792_2 sequence)
    {
        if (sequence.size() != 4)
            throw new IllegalArgumentException("expected sequence size of 4");
        this.ઞ = u729.u789_2.ޔ(sequence.߾(0));
        this.ה = u78b_2.ޢ(sequence.߾(1));
        this.ٽ = u6a2.u37f_2.ޔ(sequence.߾(2));
        this.Ք = u528_2.ޘ(sequence.߾(3));
    }

    /**
     * Returns null for null and the existing instance as it is; anything else is parsed as a
     * sequence.
     */
    public static u79b_2 ޗ(Object o)
    {
        if (o instanceof u79b_2)
        {
            return (u79b_2)o;
        }
        else if (o != null)
        {
            return new u79b_2(ua9c.u792_2.ޤ(o));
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

    public u6a2.u37f_2 ޔ()
    {
        return ٽ;
    }

    public u729.u789_2 ޖ()
    {
        return ઞ;
    }

    public u78b_2 ޘ()
    {
        return ה;
    }

    public u528_2 ޙ()
    {
        return Ք;
    }
}
