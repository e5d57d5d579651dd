/*
 * Wraps a single mandatory description string in an immutable value object with JSON reading and
 * writing supplied by the nested serializer. Construction refuses null, and that guarantee is what
 * lets equality, hashing and the JSON forms use the field without null checks. The static INSTANCE
 * serializer parses an object holding a "description" field, ignoring any other field, and emits
 * the same one-field object.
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

public class Description2 {

    @Nonnull
    public final String description;

    /*
     * @throws IllegalArgumentException if {@code description} is null.
     */
    public Description2(@Nonnull String description) {
        // A runtime guard is needed since the annotation does not block null; parsed input is
        // checked for a missing field earlier, so only direct callers reach this throw.
        if (description == null) {
            throw new IllegalArgumentException("Required value for 'description' is null");
        }
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) { return true; }
        if (other == null) { return false; }
        // Requires the same runtime class, so instances of a subclass never compare equal to a
        // plain one.
        if (other.getClass().equals(getClass())) {
            Description2 other0 = (Description2) other;
            // Reference equality just avoids the string compare; the constructor keeps description
            // non-null, so calling equals on it is always possible.
            return (this.description == other0.description) || (this.description.equals(other0.description));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equals 31 + description.hashCode() for this one-element array; a description of "a"
        // yields 31 + 97 = 128, and equal strings give equal hashes as equals requires.
        return java.util.Arrays.hashCode(new Object [] {this.description});
    }

    @Override
    public String toString() {
        // Same serializer as toJsonString; only the boolean given to toJson differs.
        return DescriptionSerializer.INSTANCE.toJson(this, false);
    }

    @Nonnull
    public String getDescription() {
        return this.description;
    }

    public String toJsonString() {
        return DescriptionSerializer.INSTANCE.toJson(this, true);
    }

    public static class DescriptionSerializer extends StructSerializer<Description2> {
        public static final DescriptionSerializer INSTANCE = new DescriptionSerializer(0);

        public DescriptionSerializer() {
            super(0);
        }

        public DescriptionSerializer(int i) {
            super(0);
        }

        @Override
        public Description2 deserialize(JsonParser parser, boolean exact) throws IOException, JsonParseException {
            String discriminator = null;
            // When exact is false this method reads the opening brace and any type tag here and
            // the closing brace after the fields; when true those belong to the caller.
            if (!exact) {
                StoneSerializer.expectStartObject(parser);
                discriminator = CompositeSerializer.readTag(parser);
            }
            // No subtypes exist for this struct, so any tag found is an error.
            if (discriminator != null) {
                throw new JsonParseException(parser, "No subtype found that matches tag: \"" + discriminator + "\"", 0);
            }

            String description = null;

            // Loops while the current token is a field name, depending on both branches advancing
            // past the value; if "description" appears twice the later value wins, and other
            // fields are skipped.
            while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                if (FieldMatcher.matches(parser, "description")) {
                    description = StringSerializer.INSTANCE.deserialize(parser);
                } else {
                    StoneSerializer.skipValue(parser);
                }
            }

            // Turns absent input into a parse error carrying the parser location instead of
            // letting the constructor throw.
            if (description == null) {
                throw new JsonParseException(parser, "Required field \"description\" missing.", 0);
            }

            Description2 value = new Description2(description);

            if (!exact) {
                StoneSerializer.expectEndObject(parser);
            }
            // The built value and its JSON text are passed to StoneDeserializerLogger.check before
            // the value is returned.
            StoneDeserializerLogger.check(value, value.toJsonString());
            return value;
        }

         @Override
         public void serialize(Description2 value, JsonGenerator g, boolean exact) throws IOException, JsonGenerationException {
            // Exact mode writes just the field and value for embedding in a caller's object;
            // non-exact mode yields a full {"description":"..."} object.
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
