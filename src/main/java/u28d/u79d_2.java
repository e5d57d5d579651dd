package u28d;

import u46e.u52f_2;
import ua9c.u52d_2;
import ua9c.u788_2;
import ua9c.u78f_2;
import ua9c.u883_2;

/**
 * Three elements in the order name, value, scope.
 */
public class u79d_2
        extends u788_2
{
    public final ud16.u37f_2 ઞ;
    public final ud16.u37f_2 ה;
    public final u7a5_2 ٽ;

    /**
     * Any size other than three throws. The value is read via u52f_2.ޘ and written via u52f_2.ޖ in
     * Ԫ(), so both sides must change together.
     */
    public u79d_2(ua9c.u792_2 seq)
    {
        if(seq.size() != 3)
        {
            throw new IllegalArgumentException("expected sequence size of 3");
        }
        this.ઞ = ud16.u37f_2.ޝ(seq.߾(0));
        this.ה = u52f_2.ޘ(ud16.u37f_2.class,seq.߾(1));
        this.ٽ = u7a5_2.ޓ(seq.߾(2));
    }

    public u79d_2(ud16.u37f_2 name, ud16.u37f_2 value, u7a5_2 scope)
    {
        this.ઞ = name;
        this.ה = value;
        this.ٽ = scope;
    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    public static u79d_2 ޖ(Object o)
    {
        if(o instanceof u79d_2)
        {
            return (u79d_2)o;
        }
        else if (o != null)
        {
            return new u79d_2(ua9c.u792_2.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public u78f_2 Ԫ()
    {
        return new u883_2(new u52d_2[]{ઞ, u52f_2.ޖ(ה), ٽ});
    }

    public static class u37f_2
    {
        public ud16.u37f_2 Ϳ;
        public ud16.u37f_2 Ԩ;
        public u7a5_2 ԩ;

        public u37f_2()
        {
        }

        public u79d_2 Ϳ()
        {
            return new u79d_2(Ϳ, Ԩ, ԩ);
        }


        /**
         * Setter names do not follow the field order: Ԩ sets the scope, ԩ the name, and Ԫ the
         * value.
         */
        public u37f_2 Ԩ(u7a5_2 scope)
        {
            this.ԩ = scope;
            return this;
        }

        public u37f_2 ԩ(ud16.u37f_2 name)
        {
            this.Ϳ = name;
            return this;
        }

        public u37f_2 Ԫ(ud16.u37f_2 value)
        {
            this.Ԩ = value;
            return this;
        }

        public u37f_2(int i)
        {
        }
    }

    /**
     * ޔ returns the scope, ޗ the name, and ޘ the value.
     */
    public u7a5_2 ޔ()
    {
        return ٽ;
    }

    public ud16.u37f_2 ޗ()
    {
        return ઞ;
    }

    public ud16.u37f_2 ޘ()
    {
        return ה;
    }
}
