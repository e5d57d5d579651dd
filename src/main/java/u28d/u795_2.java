package u28d;

import ud16.u52b_2;

/**
 * Every constructor passes 0 to the superclass, and the int argument is ignored.
 */
public class u795_2
        extends u52b_2
{
    public u795_2(u20e.u781_2 object)
    {
        super(object, 0);
    }

    public u795_2(ua9c.u792_2 sequence)
    {
        super(sequence, 0);
    }

    /**
     * Returns the argument when it is already this type and null for null; otherwise it parses a
     * sequence.
     */
    public static u795_2 ޚ(Object o)
    {
        if (o instanceof u795_2)
        {
            return (u795_2)o;
        }
        else if (o != null)
        {
            return new u795_2(ua9c.u792_2.ޤ(o));
        }

        return null;
    }

    public u795_2(ua9c.u792_2 sequence, int i)
    {
        super(sequence, 0);
    }
}
