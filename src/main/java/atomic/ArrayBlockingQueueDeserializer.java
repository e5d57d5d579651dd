/*
 * Deserializes a JSON array into an ArrayBlockingQueue by first letting the inherited collection
 * logic fill an ordinary collection, then copying it into a new queue sized to the element count.
 * Polymorphic values are handed entirely to the supplied type deserializer, and copyWith rebuilds
 * an instance with the same container type and value instantiator.
 */
package atomic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.NullValueProvider;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

/**
 * Container deserializer used for {@link ArrayBlockingQueue}s.
 */
public class ArrayBlockingQueueDeserializer
    extends FlagSourceC
{
    public static final long serialVersionUID = 1L;

    public ArrayBlockingQueueDeserializer (JavaType containerType,
            JsonDeserializer<Object> valueDeser, TypeDeserializer typeDeser,
            ValueInstantiator property)
    {
        super (containerType, valueDeser, typeDeser, property);
    }

    public ArrayBlockingQueueDeserializer (JavaType containerType,
            JsonDeserializer<Object> valueDeser, TypeDeserializer typeDeser,
            ValueInstantiator property, JsonDeserializer<Object> delegateDeser,
            NullValueProvider nuller, Boolean unwrapSingle)
    {
        super (containerType, valueDeser, typeDeser, property, delegateDeser,
                nuller, unwrapSingle);
    }

    public ArrayBlockingQueueDeserializer (ArrayBlockingQueueDeserializer src)
    {
        super (src);
    }

    @Override
    public Object deserialize (JsonParser p, DeserializationContext ctxt,
            TypeDeserializer typeDeserializer) throws IOException
    {
        // Typed input skips the collection path, and whatever the type deserializer returns is the
        // result.
        return typeDeserializer.deserialize (p, ctxt);
    }

    @Override
    public Collection<Object> deserializeCollection (JsonParser p,
            DeserializationContext ctxt, Collection<Object> result0) throws IOException
    {
        Collection<Object> result;

        // Without a caller-supplied collection, an ArrayList collects the elements, since the
        // queue's capacity is only known after reading.
        if (result0 == null) {
            result = new ArrayList<> ();
        }
        else {
            result = result0;
        }
        result = super.deserializeCollection (p, ctxt, result);
        if (result.isEmpty ()) {
            // ArrayBlockingQueue rejects a capacity below one, so an empty array gives an empty
            // queue of capacity 1.
            return new ArrayBlockingQueue<> (1, false);
        }
        // Capacity equals the element count, so three elements, for example, produce a full queue
        // of capacity 3 in the collection's iteration order.
        return new ArrayBlockingQueue<> (result.size (), false, result);
    }

    @Override
    public Collection<Object> getEmptyValue (DeserializationContext ctxt)
            throws IOException
    {
        // The empty value is reported as null, not as an empty queue.
        return null;
    }

    @Override
    public ArrayBlockingQueueDeserializer copyWith (
            JsonDeserializer<?> valueDeser, JsonDeserializer<?> delegateDeser,
            TypeDeserializer typeDeser, NullValueProvider nuller,
            Boolean unwrapSingle)
    {
        // The trailing 0 selects the int overload, and containerType and property come from this
        // instance.
        return new ArrayBlockingQueueDeserializer (containerType, delegateDeser,
                typeDeser, property, valueDeser, nuller, unwrapSingle, 0);
    }

    /**
     * The int parameter is ignored; this overload takes raw deserializer types.
     */
    public ArrayBlockingQueueDeserializer (JavaType containerType,
            JsonDeserializer valueDeser, TypeDeserializer typeDeser,
            ValueInstantiator property, int i)
    {
        super (containerType, valueDeser, typeDeser, property);
    }

    public ArrayBlockingQueueDeserializer (JavaType containerType,
            JsonDeserializer valueDeser, TypeDeserializer typeDeser,
            ValueInstantiator property, JsonDeserializer delegateDeser,
            NullValueProvider nuller, Boolean unwrapSingle, int i)
    {
        super (containerType, valueDeser, typeDeser, property, delegateDeser,
                nuller, unwrapSingle);
    }
}
