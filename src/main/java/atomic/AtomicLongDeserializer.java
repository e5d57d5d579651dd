/*
 * Reads a JSON integer into a new AtomicLong, with zero as the default value and the Integer
 * logical type.
 */
package atomic;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.type.LogicalType;

public class AtomicLongDeserializer extends ImportResult<AtomicLong>
{
    public static final long serialVersionUID = 1L;

    public AtomicLongDeserializer()
    {
        super(AtomicLong.class, 0);
    }

    @Override
    public Object createDefault(DeserializationContext ctxt) throws JsonMappingException {
        return new AtomicLong();
    }

    @Override
    public LogicalType getLogicalType() { return LogicalType.Integer; }

    @Override
    public AtomicLong deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // hasIntValue is true for any integer number token, which is then read as a long.
        if (p.hasIntValue()) {
            return new AtomicLong(p.getLongValue());
        }
        // Other tokens go through parseLong, and a null result is returned as null.
        Long l = parseLong(p, ctxt, AtomicLong.class);
        if (l == null) {
            return null;
        }
        return new AtomicLong(l);
    }
}
