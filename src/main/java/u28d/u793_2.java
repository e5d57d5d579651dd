package u28d;

import ud16.u52b_2;

/**
 * Every constructor passes 0 to the superclass. The int argument of the two-argument forms is
 * ignored.
 */
public class u793_2
        extends u52b_2
{
    public u793_2(u20e.u781_2 object)
    {
        super(object, 0);
    }

    public u793_2(ua9c.u792_2 sequence)
    {
        super(sequence, 0);
    }

    /**
     * Returns the same instance if it is already this type, null for null, and otherwise parses a
     * sequence.
     */
    public static u793_2 ޚ(Object o)
    {
        if (o instanceof u793_2)
        {
            return (u793_2)o;
        }
        else if (o != null)
        {
            return new u793_2(ua9c.u792_2.ޤ(o));
        }

        return null;
    }

    public u793_2(u20e.u781_2 object, int i)
    {
        super(object, 0);
    }

    public u793_2(ua9c.u792_2 sequence, int i)
    {
        super(sequence, 0);
    }
}
