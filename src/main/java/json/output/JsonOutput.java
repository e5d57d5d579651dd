/*
 * HTTP body content that serializes one non-null value with a generator created from a JsonFactory
 * and writes it to the given stream. The charset comes from the content's media type, which
 * defaults to JSON in UTF-8 and can be replaced through setMediaType. setPrefix must be called
 * before writeTo for the prefix to take effect. When a prefix is set, writeTo makes extra
 * generator calls before and after the value. It then flushes so buffered output reaches the
 * stream.
 */
package json.output;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonGenerator;

import com.google.api.client.http.HttpMediaType;

/**
 * HTTP content that writes a value as JSON, optionally wrapped in an
 * object under {@link #prefix}.
 */
public class JsonOutput extends com.google.api.client.http.AbstractHttpContent
{
    public final JsonFactory mapper;

    public final Object value;

    public String prefix;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public JsonOutput(JsonFactory mapper, Object value) {
        super("application/json; charset=UTF-8");
        // requireNonNull makes a null mapper or value fail here with NullPointerException instead
        // of later inside writeTo.
        this.mapper = Objects.requireNonNull(mapper);
        this.value = Objects.requireNonNull(value);
    }

    /*
    /**********************************************************
    /* Output
    /**********************************************************
     */

    @Override
    public void writeTo(OutputStream out) throws IOException {
        JsonGenerator _outJsonGenerator = mapper.createJsonGenerator(out, getCharset());
        if (prefix != null) {
            _outJsonGenerator.ރ();
            _outJsonGenerator.Ԯ(prefix);
        }
        _outJsonGenerator.Ԫ(false, value);
        // This runs only when the opening prefix calls ran, so the calls before and after the
        // value stay paired.
        if (prefix != null) {
            _outJsonGenerator.ԭ();
        }
        // flush pushes buffered generator output into out; writeTo never closes out, so closing is
        // left to the caller.
        _outJsonGenerator.flush();
    }

    /*
    /**********************************************************
    /* Overrides
    /**********************************************************
     */

    @Override
    public JsonOutput setMediaType(HttpMediaType flags) {
        // Stores flags directly in the inherited field Ϳ and returns this, so the call can be
        // chained.
        Ϳ = flags;
        return this;
    }

    /*
    /**********************************************************
    /* Public API
    /**********************************************************
     */

    public final Object getValue() {
        return value;
    }
    public final JsonFactory getMapper() {
        return mapper;
    }
    public final String getPrefix() { return prefix; }

    public JsonOutput setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }
}
