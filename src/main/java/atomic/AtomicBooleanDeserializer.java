/*
 * Reads a JSON boolean into a new AtomicBoolean, with false as the default value.
 */
package atomic;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.type.LogicalType;

public class AtomicBooleanDeserializer
    extends ImportResult<AtomicBoolean>
{
    public static final long serialVersionUID = 1L;

    public AtomicBooleanDeserializer()
    {
        super(AtomicBoolean.class, 0);
    }

    @Override
    public Object createDefault(DeserializationContext ctxt) throws JsonMappingException {
        // By default, initialize with "false"
        return new AtomicBoolean(false);
    }

    @Override
    public LogicalType getLogicalType() { return LogicalType.Boolean; }

    @Override
    public AtomicBoolean deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // Checks the current token for true or false literals.
        JsonToken t = p.currentToken();
        // Literal true and false tokens are handled directly, without going through the inherited
        // parser.
        if (t == JsonToken.VALUE_TRUE) {
            return new AtomicBoolean(true);
        }
        if (t == JsonToken.VALUE_FALSE) {
            return new AtomicBoolean(false);
        }
        // Other tokens, such as strings or numbers, go to the inherited parseBoolean for coercion,
        // and a null result yields null rather than an AtomicBoolean holding a value.
        Boolean b = parseBoolean(p, ctxt, AtomicBoolean.class);
        if (b == null) {
            return null;
        }
        return new AtomicBoolean(b);
    }
    
}
