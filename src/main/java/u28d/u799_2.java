/*
 * Keeps an ordered, read-only list of u780_2 items and encodes it as a DER sequence of those items
 * in list order. Decoding turns every element of a sequence into an item through u780_2.ޔ, with no
 * size check, so an empty sequence gives an empty list.
 */
package u28d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class u799_2
        extends ASN1Object
{
    public final List<u780_2> ઞ;

    /**
     * The list is wrapped, not copied, so later changes made through the caller's reference show
     * up in this object.
     */
    public u799_2(List<u780_2> items)
    {
        this.ઞ = Collections.unmodifiableList(items);
    }

    public u799_2(org.bouncycastle.asn1.ASN1Sequence seq)
    {
        List<u780_2> items = new ArrayList<u780_2>();
        Iterator<ASN1Encodable> it = seq.iterator();
        while(it.hasNext())
        {
            items.add(u780_2.ޔ(it.next()));
        }
        this.ઞ = Collections.unmodifiableList(items);
    }

    public static u37f_2 ޓ()
    {
        return new u37f_2();
    }

    public static u799_2 ޖ(Object o)
    {
        if(o instanceof u799_2)
        {
            return (u799_2)o;
        }
        else if (o != null)
        {
            return new u799_2(org.bouncycastle.asn1.ASN1Sequence.ޤ(o));
        }
        else
        {
            return null;
        }
    }

    @Override
    public ASN1Primitive Ԫ()
    {
        return new DERSequence(ઞ.toArray(new ASN1Encodable[0]));
    }

    public static class u37f_2
    {
        public final List<u780_2> Ϳ = new ArrayList<u780_2>();

        public u37f_2 Ϳ(u780_2... items)
        {
            this.Ϳ.addAll(Arrays.asList(items));
            return this;
        }

        /**
         * The new object wraps this builder's own list, so items added here after Ԩ() also appear
         * in the built object.
         */
        public u799_2 Ԩ()
        {
            return new u799_2(Ϳ);
        }
    }

    public List<u780_2> ޔ()
    {
        return ઞ;
    }
}
