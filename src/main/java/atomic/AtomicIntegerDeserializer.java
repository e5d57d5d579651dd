/*
 * Reads a JSON integer into a new AtomicInteger, with zero as the default value.
 */
package atomic;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.type.LogicalType;

public class AtomicIntegerDeserializer extends ImportResult<AtomicInteger>
{
    public static final long serialVersionUID = 1L;

    public AtomicIntegerDeserializer()
    {
        super(AtomicInteger.class, 0);
    }

    @Override
    public Object createDefault(DeserializationContext ctxt) throws JsonMappingException {
        return new AtomicInteger();
    }

    @Override
    public LogicalType getLogicalType() { return LogicalType.Integer; }

    @Override
    public AtomicInteger deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // An integer number token is read directly, and getIntValue fails if the number exceeds
        // int range.
        if (p.hasIntValue()) {
            return new AtomicInteger(p.getIntValue());
        }
        // Any other token goes through the inherited parseInteger, whose null result is returned
        // as null instead of being wrapped.
        Integer i = parseInteger(p, ctxt, AtomicInteger.class);
        if (i == null) {
            return null;
        }
        return new AtomicInteger(i);
    }
}
