package atomic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

import u53b.DeserContext;
import u53b.SchemaPath;
import u53b.ValueDeserializer;
import u91f.SchemaModule;
import ue2f.BeanProperty;
import ue2f.NullProvider;
import ue88.TypeDeserializer;

/**
 * Container deserializer used for {@link ArrayBlockingQueue}s.
 */
public class ArrayBlockingQueueDeserializer
    extends FlagSourceC
{
    public static final long serialVersionUID = 1L;

    public ArrayBlockingQueueDeserializer (SchemaPath containerType,
            ValueDeserializer<Object> valueDeser, TypeDeserializer typeDeser,
            BeanProperty property)
    {
        super (containerType, valueDeser, typeDeser, property);
    }

    public ArrayBlockingQueueDeserializer (SchemaPath containerType,
            ValueDeserializer<Object> valueDeser, TypeDeserializer typeDeser,
            BeanProperty property, ValueDeserializer<Object> delegateDeser,
            NullProvider nuller, Boolean unwrapSingle)
    {
        super (containerType, valueDeser, typeDeser, property, delegateDeser,
                nuller, unwrapSingle);
    }

    public ArrayBlockingQueueDeserializer (ArrayBlockingQueueDeserializer src)
    {
        super (src);
    }

    @Override
    public Object deserialize (SchemaModule p, DeserContext ctxt,
            TypeDeserializer typeDeserializer) throws IOException
    {
        // Typed content is handled entirely by the type deserializer; no queue is built here.
        return typeDeserializer.deserialize (p, ctxt);
    }

    @Override
    public Collection<Object> deserializeCollection (SchemaModule p,
            DeserContext ctxt, Collection<Object> result0) throws IOException
    {
        Collection<Object> result;

        // Elements are first collected into a growable list, because the queue's capacity has to
        // be fixed when it is created.
        if (result0 == null) {
            result = new ArrayList<> ();
        }
        else {
            result = result0;
        }
        result = super.deserializeCollection (p, ctxt, result);
        // ArrayBlockingQueue rejects a capacity of 0, so empty input still gets a queue of
        // capacity 1.
        if (result.isEmpty ()) {
            return new ArrayBlockingQueue<> (1, false);
        }
        // Capacity equals the element count and the queue is non-fair: 3 elements give a full
        // queue of capacity 3, so a later offer fails until something is taken.
        return new ArrayBlockingQueue<> (result.size (), false, result);
    }

    @Override
    public Collection<Object> getEmptyValue (DeserContext ctxt)
            throws IOException
    {
        // The empty value is null rather than an empty queue.
        return null;
    }

    @Override
    public ArrayBlockingQueueDeserializer copyWith (
            ValueDeserializer<?> valueDeser, ValueDeserializer<?> delegateDeser,
            TypeDeserializer typeDeser, NullProvider nuller,
            Boolean unwrapSingle)
    {
        return new ArrayBlockingQueueDeserializer (containerType, delegateDeser,
                typeDeser, property, valueDeser, nuller, unwrapSingle, 0);
    }

    public ArrayBlockingQueueDeserializer (SchemaPath containerType,
            ValueDeserializer valueDeser, TypeDeserializer typeDeser,
            BeanProperty property, int i)
    {
        super (containerType, valueDeser, typeDeser, property);
    }

    public ArrayBlockingQueueDeserializer (SchemaPath containerType,
            ValueDeserializer valueDeser, TypeDeserializer typeDeser,
            BeanProperty property, ValueDeserializer delegateDeser,
            NullProvider nuller, Boolean unwrapSingle, int i)
    {
        super (containerType, valueDeser, typeDeser, property, delegateDeser,
                nuller, unwrapSingle);
    }
}
