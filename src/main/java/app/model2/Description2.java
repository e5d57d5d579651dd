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
 * Immutable holder for one required, non-null description string, with a nested serializer that
 * reads and writes it as a JSON object.
 */
public class Description2 {

    @Nonnull
    public final String description;

    /*
     * @throws IllegalArgumentException if {@code description} is null.
     */
    public Description2(@Nonnull String description) {
        if (description == null) {
            throw new IllegalArgumentException("Required value for 'description' is null");
        }
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) { return true; }
        if (other == null) { return false; }
        // Exact class match, so a subclass instance is never equal to a Description2, even with
        // the same text.
        if (other.getClass().equals(getClass())) {
            Description2 other0 = (Description2) other;
            return (this.description == other0.description) || (this.description.equals(other0.description));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same result as 31 + description.hashCode(), so equal descriptions give equal hashes.
        return java.util.Arrays.hashCode(new Object [] {this.description});
    }

    @Override
    public String toString() {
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
        public Description2 deserialize(SchemaModule parser, boolean exact) throws IOException, SchemaException {
            String discriminator = null;
            // When exact is false this reader owns the braces and the tag; when true the caller
            // has already consumed them.
            if (!exact) {
                StoneUtils.expectStartObject(parser);
                discriminator = TagReader.readTag(parser);
            }
            // No subtypes exist, so any tag at all is rejected.
            if (discriminator != null) {
                throw new SchemaException(parser, "No subtype found that matches tag: \"" + discriminator + "\"", 0);
            }

            String description = null;

            // Unknown fields are skipped; a repeated "description" keeps the last value read.
            while (parser.nextToken() == Token.FIELD_NAME) {
                if (FieldMatcher.matches(parser, "description")) {
                    description = StringSerializer.INSTANCE.deserialize(parser);
                } else {
                    StoneUtils.skipValue(parser);
                }
            }

            // Checked here so a missing field fails as a SchemaException rather than the
            // constructor's IllegalArgumentException.
            if (description == null) {
                throw new SchemaException(parser, "Required field \"description\" missing.", 0);
            }

            Description2 value = new Description2(description);

            if (!exact) {
                StoneUtils.expectEndObject(parser);
            }
            Validation.check(value, value.toJsonString());
            return value;
        }

         @Override
         public void serialize(Description2 value, Generator g, boolean exact) throws IOException, SchemaWriteException {
            // Mirrors deserialize: with exact true only the field is written and the caller
            // supplies the braces.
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
