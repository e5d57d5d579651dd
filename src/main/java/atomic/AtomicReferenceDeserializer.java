/*
 * Deserializes a value and holds it in an AtomicReference, using the inherited reference-wrapper
 * contract of wrap, unwrap and updateValue. The contained value comes from the value deserializer
 * the base class holds, and withDelegate builds a copy that keeps the same reference type and
 * instantiator.
 */
package atomic;

import java.util.concurrent.atomic.AtomicReference;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

/**
 * Deserializer used for {@link AtomicReference} values.
 */
public class AtomicReferenceDeserializer
    extends FileViewModel<AtomicReference<Object>>
{
    public static final long serialVersionUID = 1L;

    public AtomicReferenceDeserializer(JavaType refType,
            ValueInstantiator property,
            TypeDeserializer typeDeser, JsonDeserializer<?> deser)
    {
        super(refType, property, typeDeser, deser);
    }

    @Override
    public Object getNullValue(DeserializationContext ctxt)
        throws JsonMappingException {
        // A JSON null gives a null reference, not an AtomicReference holding null.
        return null;
    }

    @Override
    public Object createDefault(DeserializationContext ctxt) throws JsonMappingException {
        // The default is an AtomicReference around whatever the value deserializer produces for
        // the context.
        return deserialize(ctxt);
    }

    @Override
    public Boolean isCachable(DeserializationConfig type) { return Boolean.TRUE; }

    @Override
    public AtomicReference<Object> deserialize(DeserializationContext ctxt)
        throws JsonMappingException
    {
        return new AtomicReference<Object>(valueDeserializer.deserialize(ctxt));
    }

    @Override
    public Object unwrap(AtomicReference<Object> ref) {
        // Returns the current content, which may be null.
        return ref.get();
    }

    @Override
    public AtomicReference<Object> wrap(Object contents) {
        return new AtomicReference<Object>(contents);
    }

    @Override
    public AtomicReference<Object> updateValue(AtomicReference<Object> ref,
            Object contents) {
        // Sets the content in place and returns the same instance, so callers holding ref see the
        // update.
        ref.set(contents);
        return ref;
    }

    @Override
    public AtomicReferenceDeserializer withDelegate(TypeDeserializer typeDeser,
            JsonDeserializer<?> valueDeser)
    {
        return new AtomicReferenceDeserializer(containerType, property, typeDeser,
                valueDeser, 0);
    }

    /**
     * The int parameter is ignored; this overload accepts a raw deserializer type.
     */
    public AtomicReferenceDeserializer(JavaType refType,
            ValueInstantiator property,
            TypeDeserializer typeDeser, JsonDeserializer deser, int i)
    {
        super(refType, property, typeDeser, deser);
    }
}
