/*
 * Keeps one required description string as an immutable value and turns it into and out of JSON
 * via the nested serializer. Since the constructor rejects null, equals, hashCode and the JSON
 * forms can all assume a non-null field. The serializer's shared INSTANCE reads an object
 * containing a "description" field, skipping others, and writes back the same single-field object.
 */
package app.model2;

import java.io.IOException;

import javax.annotation.Nonnull;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonToken;
import com.dropbox.core.stone.StoneSerializers.StringSerializer;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.StructSerializer;
import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneDeserializerLogger;
import util.FieldMatcher;

public class Summary {

    @Nonnull
    public final String description;

    /*
     * @throws IllegalArgumentException if {@code description} is null.
     */
    public Summary(@Nonnull String description) {
        // The annotation does not stop a null at runtime, so this check does; deserialize already
        // rejects a missing field before construction.
        if (description == null) {
            throw new IllegalArgumentException("Required value for 'description' is null");
        }
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) { return true; }
        if (other == null) { return false; }
        // Only objects of exactly the same runtime class can be equal, so a subclass instance
        // never matches a plain one.
        if (other.getClass().equals(getClass())) {
            Summary other0 = (Summary) other;
            // Identity is tested first as a shortcut; description cannot be null here, so the
            // equals call is always valid.
            return (this.description == other0.description) || (this.description.equals(other0.description));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The one-element array hashes to 31 + description.hashCode(); "a" gives 31 + 97 = 128,
        // and equal descriptions always give the same hash, as equals needs.
        return java.util.Arrays.hashCode(new Object [] {this.description});
    }

    @Override
    public String toString() {
        // Uses the same serializer as toJsonString, passing the other boolean to toJson.
        return SummarySerializer.INSTANCE.toJson(this, false);
    }

    @Nonnull
    public String getDescription() {
        return this.description;
    }

    public String toJsonString() {
        return SummarySerializer.INSTANCE.toJson(this, true);
    }

    public static class SummarySerializer extends StructSerializer<Summary> {
        public static final SummarySerializer INSTANCE = new SummarySerializer(0);

        public SummarySerializer() {
            super(0);
        }

        public SummarySerializer(int i) {
            super(0);
        }

        @Override
        public Summary deserialize(JsonParser parser, boolean exact) throws IOException, JsonParseException {
            String discriminator = null;
            // In non-exact mode the opening brace and any type tag are consumed here and the
            // closing brace after the fields; in exact mode the caller has handled them.
            if (!exact) {
                StoneSerializer.expectStartObject(parser);
                discriminator = CompositeSerializer.readTag(parser);
            }
            // Having no subtypes, this struct treats any tag as an error.
            if (discriminator != null) {
                throw new JsonParseException(parser, "No subtype found that matches tag: \"" + discriminator + "\"", 0);
            }

            String description = null;

            // Continues while the current token is a field name, so each branch must consume its
            // value; a duplicated "description" keeps the last value and unrecognised fields are
            // skipped.
            while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                if (FieldMatcher.matches(parser, "description")) {
                    description = StringSerializer.INSTANCE.deserialize(parser);
                } else {
                    StoneSerializer.skipValue(parser);
                }
            }

            // Reports the absence as a parse error with the parser position rather than reaching
            // the constructor's IllegalArgumentException.
            if (description == null) {
                throw new JsonParseException(parser, "Required field \"description\" missing.", 0);
            }

            Summary value = new Summary(description);

            if (!exact) {
                StoneSerializer.expectEndObject(parser);
            }
            StoneDeserializerLogger.check(value, value.toJsonString());
            return value;
        }

         @Override
         public void serialize(Summary value, JsonGenerator g, boolean exact) throws IOException, JsonGenerationException {
            // In exact mode only the field pair goes out, for a caller that opened the object
            // itself; otherwise a complete {"description":"..."} object is written.
            if (!exact) {
                g.writeStartObject(); // Struct
            }
            g.writeFieldName("description");
            g.writeString(value.description);

            if (!exact) {
                g.writeEndObject(); // Struct
            }
        }
    }
}
