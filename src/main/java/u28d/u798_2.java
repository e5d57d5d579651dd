package u28d;

import u46e.u52f_2;
import ua9c.u52d_2;
import ua9c.u788_2;
import ua9c.u78f_2;
import ua9c.u883_2;

public class u798_2
        extends u788_2
{
    public final ud16.u37f_2 ઞ;
    public final ud16.u37f_2 ה;

    /**
     * Exactly two elements, name then value. Any other size throws IllegalArgumentException.
     */
    public u798_2(ua9c.u792_2 seq)
    {
        if(seq.size() != 2)
        {
            throw new IllegalArgumentException("expected sequence size of 2");
        }
        this.ઞ = ud16.u37f_2.ޝ(seq.߾(0));
        // The value is read through u52f_2.ޘ here and written through u52f_2.ޖ in Ԫ(), so keep the
        // pair in step.
        this.ה = u52f_2.ޘ(ud16.u37f_2.class,seq.߾(1));
    }

    public u798_2(ud16.u37f_2 name, ud16.u37f_2 value)
    {
        this.ઞ = name;
        this.ה = value;
    }
    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    public static u798_2 ޔ(Object o)
    {
        if(o instanceof u798_2)
        {
            return (u798_2)o;
        }
        else if (o != null)
        {
            return new u798_2(ua9c.u792_2.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public u78f_2 Ԫ()
    {
        return new u883_2(new u52d_2[]{ઞ, u52f_2.ޖ(ה)});
    }

    public static class u37f_2
    {
        public ud16.u37f_2 Ϳ;
        public ud16.u37f_2 Ԩ;

        public u37f_2()
        {
        }

        public u798_2 Ϳ()
        {
            return new u798_2(Ϳ, Ԩ);
        }

        public u37f_2 Ԩ(ud16.u37f_2 name)
        {
            this.Ϳ = name;
            return this;
        }

        public u37f_2 ԩ(ud16.u37f_2 value)
        {
            this.Ԩ = value;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    /**
     * Getter names are crossed with the field order: ޗ returns the value and ޖ returns the name.
     */
    public ud16.u37f_2 ޗ()
    {
        return ה;
    }

    public ud16.u37f_2 ޖ()
    {
        return ઞ;
    }
}
