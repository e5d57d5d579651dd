package u28d;

import u6a2.u528_2;
import u6a2.u52a_2;
import ua9c.u52d_2;
import ua9c.u788_2;
import ua9c.u78b_2;
import ua9c.u78f_2;
import ua9c.u87f_2;
import ua9c.u883_2;

/**
 * Four fields kept in a fixed order: algorithm, issuer, validity, subject. The sequence
 * constructor and Ԫ() both rely on that order, so a change to one must be made in the other.
 */
public class u792_2
        extends u788_2
{
    public final u6a2.u37f_2 ה;
    public final u52a_2 ٽ;
    public final u528_2 Ք;
    public final u78b_2 ઞ;

    public u792_2(u78b_2 algorithm, u6a2.u37f_2 issuer, u52a_2 validity, u528_2 subject)
    {
        this.ઞ = algorithm;
        this.ה = issuer;
        this.ٽ = validity;
        this.Ք = subject;

    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    public static class u37f_2
    {
        public u78b_2 Ϳ;
        public u6a2.u37f_2 Ԩ;
        public u52a_2 ԩ;
        public u528_2 Ԫ;

        public u37f_2()
        {
        }

        /**
         * Fields that were never set stay null and are passed on as they are, with no check.
         */
        public u792_2 Ϳ()
        {
            return new u792_2(Ϳ, Ԩ, ԩ, Ԫ);
        }

        public u37f_2 Ԩ(u6a2.u37f_2 issuer)
        {
            this.Ԩ = issuer;
            return this;
        }

        public u37f_2 ԩ(u78b_2 algorithm)
        {
            this.Ϳ = algorithm;
            return this;
        }

        /**
         * Overwrites any algorithm set through ԩ, and ԩ overwrites this one, so the last call
         * wins.
         */
        public u37f_2 Ԫ(byte[] bytes)
        {
            this.Ϳ = new u87f_2(ucb1.u37f_2.ށ(bytes), 0);
            return this;
        }

        public u37f_2 ԫ(u52a_2 validity)
        {
            this.ԩ = validity;
            return this;
        }

        public u37f_2 Ԭ(u528_2 subject)
        {
            this.Ԫ = subject;
            return this;
        }

        /**
         * The int argument is ignored.
         */
        public u37f_2(int i)
        {
        }
    }

    /**
     * Takes exactly four elements and throws IllegalArgumentException otherwise. Element i is read
     * by the parser for the field at position i.
     */
    public u792_2(ua9c.u792_2 sequence)
    {
        if (sequence.size() != 4)
            throw new IllegalArgumentException("expected sequence size of 4");
        this.ઞ = u78b_2.ޢ(sequence.߾(0));
        this.ה = u6a2.u37f_2.ޔ(sequence.߾(1));
        this.ٽ = u52a_2.ޔ(sequence.߾(2));
        this.Ք = u528_2.ޘ(sequence.߾(3));
    }

    /**
     * Returns the argument itself when it is already this type and null for null. Anything else is
     * first converted to a sequence.
     */
    public static u792_2 ޖ(Object o)
    {
        if (o instanceof u792_2)
        {
            return (u792_2)o;
        }
        else if (o != null)
        {
            return new u792_2(ua9c.u792_2.ޤ(o));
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
        return ה;
    }

    public u78b_2 ޗ()
    {
        return ઞ;
    }

    public u52a_2 ޘ()
    {
        return ٽ;
    }

    public u528_2 ޙ()
    {
        return Ք;
    }
}
