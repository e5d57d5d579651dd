/*
 * Holds one required description string as an immutable value and converts it to and from JSON
 * through the nested serializer. The constructor rejects null, so every instance carries a
 * non-null string that equals, hashCode and both string forms can rely on. The shared INSTANCE
 * serializer reads an object with a "description" field and writes that same one-field shape back
 * out.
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

public class Caption {

    @Nonnull
    public final String description;

    /*
     * @throws IllegalArgumentException if {@code description} is null.
     */
    public Caption(@Nonnull String description) {
        // Checked at runtime because the annotation alone does not stop a null; deserialize
        // reports a missing field before it gets here.
        if (description == null) {
            throw new IllegalArgumentException("Required value for 'description' is null");
        }
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) { return true; }
        if (other == null) { return false; }
        // Compares exact runtime classes, so a subclass instance is never equal to a plain
        // instance even with the same description.
        if (other.getClass().equals(getClass())) {
            Caption other0 = (Caption) other;
            // The identity test is only a shortcut; description is never null, so the equals call
            // on it cannot fail.
            return (this.description == other0.description) || (this.description.equals(other0.description));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing a one-element array gives 31 + description.hashCode(); for "a" that is 31 + 97 =
        // 128, so equal descriptions always hash alike, matching equals.
        return java.util.Arrays.hashCode(new Object [] {this.description});
    }

    @Override
    public String toString() {
        // Shares the serializer with toJsonString and differs only in the boolean passed to
        // toJson.
        return CaptionSerializer.INSTANCE.toJson(this, false);
    }

    @Nonnull
    public String getDescription() {
        return this.description;
    }

    public String toJsonString() {
        return CaptionSerializer.INSTANCE.toJson(this, true);
    }

    public static class CaptionSerializer extends StructSerializer<Caption> {
        public static final CaptionSerializer INSTANCE = new CaptionSerializer(0);

        public CaptionSerializer() {
            super(0);
        }

        public CaptionSerializer(int i) {
            super(0);
        }

        @Override
        public Caption deserialize(JsonParser parser, boolean exact) throws IOException, JsonParseException {
            String discriminator = null;
            // With exact false this call owns the enclosing object: it consumes the opening brace
            // and any type tag here and the closing brace further down; with exact true the caller
            // has already done both.
            if (!exact) {
                StoneSerializer.expectStartObject(parser);
                discriminator = CompositeSerializer.readTag(parser);
            }
            // The struct has no subtypes, so any tag read above is rejected.
            if (discriminator != null) {
                throw new JsonParseException(parser, "No subtype found that matches tag: \"" + discriminator + "\"", 0);
            }

            String description = null;

            // Reads fields until the current token is no longer a field name, which relies on each
            // branch moving the parser past the value; a repeated "description" replaces the
            // earlier one and unknown fields are skipped.
            while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                if (FieldMatcher.matches(parser, "description")) {
                    description = StringSerializer.INSTANCE.deserialize(parser);
                } else {
                    StoneSerializer.skipValue(parser);
                }
            }

            // Fails as a parse error, with the parser position, before the constructor could throw
            // IllegalArgumentException.
            if (description == null) {
                throw new JsonParseException(parser, "Required field \"description\" missing.", 0);
            }

            Caption value = new Caption(description);

            if (!exact) {
                StoneSerializer.expectEndObject(parser);
            }
            StoneDeserializerLogger.check(value, value.toJsonString());
            return value;
        }

         @Override
         public void serialize(Caption value, JsonGenerator g, boolean exact) throws IOException, JsonGenerationException {
            // With exact true only the field pair is written, for a caller that wraps it in its
            // own object; otherwise the output is {"description":"..."}.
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
