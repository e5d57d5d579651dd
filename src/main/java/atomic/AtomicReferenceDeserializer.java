package atomic;

import java.util.concurrent.atomic.AtomicReference;

import u53b.DeserContext;
import u53b.SchemaException;
import u53b.SchemaPath;
import u53b.ValueDeserializer;
import u53b.ValueType;
import ue2f.BeanProperty;
import ue88.TypeDeserializer;

/**
 * Deserializer used for {@link AtomicReference} values.
 */
public class AtomicReferenceDeserializer
    extends FileViewModel<AtomicReference<Object>>
{
    public static final long serialVersionUID = 1L;

    public AtomicReferenceDeserializer(SchemaPath refType,
            BeanProperty property,
            TypeDeserializer typeDeser, ValueDeserializer<?> deser)
    {
        super(refType, property, typeDeser, deser);
    }

    @Override
    public Object getNullValue(DeserContext ctxt)
        throws SchemaException {
        // A null token yields no reference at all, not an AtomicReference holding null.
        return null;
    }

    @Override
    public Object createDefault(DeserContext ctxt) throws SchemaException {
        // The default is whatever the value deserializer produces for this context, wrapped in a
        // new reference.
        return deserialize(ctxt);
    }

    /**
     * Reported as cacheable for every value type.
     */
    @Override
    public Boolean isCachable(ValueType type) { return Boolean.TRUE; }

    @Override
    public AtomicReference<Object> deserialize(DeserContext ctxt)
        throws SchemaException
    {
        return new AtomicReference<Object>(valueDeserializer.deserialize(ctxt));
    }

    @Override
    public Object unwrap(AtomicReference<Object> ref) {
        return ref.get();
    }

    @Override
    public AtomicReference<Object> wrap(Object contents) {
        return new AtomicReference<Object>(contents);
    }

    @Override
    public AtomicReference<Object> updateValue(AtomicReference<Object> ref,
            Object contents) {
        // Mutates the given reference in place and returns that same instance, so anyone already
        // holding it sees the new contents.
        ref.set(contents);
        return ref;
    }

    @Override
    public AtomicReferenceDeserializer withDelegate(TypeDeserializer typeDeser,
            ValueDeserializer<?> valueDeser)
    {
        // The copy keeps the container type and property; only the type and value deserializers
        // change.
        return new AtomicReferenceDeserializer(containerType, property, typeDeser,
                valueDeser, 0);
    }

    public AtomicReferenceDeserializer(SchemaPath refType,
            BeanProperty property,
            TypeDeserializer typeDeser, ValueDeserializer deser, int i)
    {
        super(refType, property, typeDeser, deser);
    }
}
