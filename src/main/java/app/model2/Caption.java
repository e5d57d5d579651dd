package app.model2;

import java.io.IOException;

import javax.annotation.Nonnull;

import json.Generator;
import json.SchemaException;
import json.SchemaModule;
import json.SchemaWriteException;
import json.Token;
import serialization.Serializers.StringSerializer;
import serialization.StoneUtils;
import serialization.StructSerializer;
import serialization.TagReader;
import serialization.Validation;
import util.FieldMatcher;

/**
 * Immutable holder for one required, non-null description string, with a nested serializer for its
 * JSON object form.
 */
public class Caption {

    @Nonnull
    public final String description;

    /*
     * @throws IllegalArgumentException if {@code description} is null.
     */
    public Caption(@Nonnull String description) {
        if (description == null) {
            throw new IllegalArgumentException("Required value for 'description' is null");
        }
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) { return true; }
        if (other == null) { return false; }
        // Exact class comparison: a subclass instance is never equal to a Caption.
        if (other.getClass().equals(getClass())) {
            Caption other0 = (Caption) other;
            return (this.description == other0.description) || (this.description.equals(other0.description));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Works out to 31 + description.hashCode(), so equal captions hash alike.
        return java.util.Arrays.hashCode(new Object [] {this.description});
    }

    @Override
    public String toString() {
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
        public Caption deserialize(SchemaModule parser, boolean exact) throws IOException, SchemaException {
            String discriminator = null;
            // Opening brace and tag are read here only when exact is false; otherwise the caller
            // has consumed them.
            if (!exact) {
                StoneUtils.expectStartObject(parser);
                discriminator = TagReader.readTag(parser);
            }
            // Caption defines no subtypes, so any tag found is rejected.
            if (discriminator != null) {
                throw new SchemaException(parser, "No subtype found that matches tag: \"" + discriminator + "\"", 0);
            }

            String description = null;

            // Unrecognised fields are skipped; a duplicated "description" keeps the last value.
            while (parser.nextToken() == Token.FIELD_NAME) {
                if (FieldMatcher.matches(parser, "description")) {
                    description = StringSerializer.INSTANCE.deserialize(parser);
                } else {
                    StoneUtils.skipValue(parser);
                }
            }

            // Raises a SchemaException with parser context rather than the constructor's
            // IllegalArgumentException.
            if (description == null) {
                throw new SchemaException(parser, "Required field \"description\" missing.", 0);
            }

            Caption value = new Caption(description);

            if (!exact) {
                StoneUtils.expectEndObject(parser);
            }
            Validation.check(value, value.toJsonString());
            return value;
        }

         @Override
         public void serialize(Caption value, Generator g, boolean exact) throws IOException, SchemaWriteException {
            // Braces are written only when exact is false, matching the reading side.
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
