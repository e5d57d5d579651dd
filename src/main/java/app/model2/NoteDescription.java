/*
 * Holds a single required string and maps it to and from a JSON object with one "description"
 * field, using the nested Stone serializer. Because the constructor refuses null, every later read
 * of the field (equality, hashing, JSON output) can skip null checks. Deserialization reads fields
 * up to the end of the object, keeps the description, ignores any other field, and rebuilds the
 * object via the constructor. Both string methods route through Serializer2.INSTANCE, one compact
 * and one pretty-printed.
 */
package app.model2;

import java.io.IOException;
import java.util.Arrays;

import javax.annotation.Nonnull;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import parsing.FieldNames;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneDeserializerLogger;
import com.dropbox.core.stone.StructSerializer;
import com.dropbox.core.stone.StoneSerializers;

public class NoteDescription {
    @Nonnull
    public final String description;

    public NoteDescription(@Nonnull String description) {
        // @Nonnull is only an annotation, so the null check is what actually keeps equals and
        // serialize from dereferencing null later.
        if (description == null) {
            throw new IllegalArgumentException("Required value for 'description' is null");
        }
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // An exact class comparison, so an instance of a subclass is never equal to an instance of
        // this class.
        if (other.getClass().equals(getClass())) {
            NoteDescription that = (NoteDescription)other;
            // Reference equality catches the shared-string case cheaply. The equals fallback is
            // safe because description is never null.
            return (this.description == that.description || (this.description.equals(that.description)));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of one element gives 31 + description.hashCode(). For example, "a" (hash
        // 97) yields 128. Like equals, it uses only description.
        Object[] hashObjects = new Object[] {description};
        int result = Arrays.hashCode(hashObjects);
        return result;
    }

    @Override
    public String toString() {
        return Serializer2.INSTANCE.toJson(this, false);
    }

    @Nonnull
    public String getDescription() {
        return description;
    }

    public String toJsonString() {
        return Serializer2.INSTANCE.toJson(this, true);
    }

    public static class Serializer2 extends StructSerializer<NoteDescription> {
        public static final Serializer2 INSTANCE = new Serializer2(0);

        public Serializer2() {
            super(0);
        }

        @Override
        public NoteDescription deserialize(JsonParser schemaModule, boolean isMBeingUsed) throws IOException, JsonParseException {
            String tag = null;
            // If the flag is true, the enclosing deserializer has already read the start of the
            // object and any tag and will read the end, so both are skipped here.
            if (!isMBeingUsed) {
                StoneSerializer.expectStartObject(schemaModule);
                tag = CompositeSerializer.readTag(schemaModule);
            }

            // No subtypes exist for this struct, so any tag is rejected.
            if (tag != null) {
                throw new JsonParseException(schemaModule, "No subtype found that matches tag: \"" + tag + "\"", 0);
            }

            String description = null;
            // Continues while the current token is a field name, so it ends at the end of the
            // object. Each branch has to advance past its field to avoid looping forever.
            while (schemaModule.currentToken() == JsonToken.FIELD_NAME) {
                // Other fields are skipped instead of raising an error. A repeated description
                // keeps the last value.
                if (FieldNames.matches(schemaModule, "description")) {
                    StoneSerializers.StringSerializer deser = StoneSerializers.StringSerializer.INSTANCE;
                    description = deser.deserialize(schemaModule);
                } else {
                    StoneSerializer.skipValue(schemaModule);
                }
            }

            // The missing-field check runs before construction, so bad input is reported as a
            // JsonParseException at the parser's position.
            if (description == null) {
                throw new JsonParseException(schemaModule, "Required field \"description\" missing.", 0);
            }
            NoteDescription instance = new NoteDescription(description);

            if (!isMBeingUsed) {
                StoneSerializer.expectEndObject(schemaModule);
            }
            // The logger gets the instance plus its pretty JSON, which costs one extra
            // serialization per parse.
            StoneDeserializerLogger.log(instance, instance.toJsonString());
            return instance;
        }

        @Override
        public void serialize(NoteDescription data, JsonGenerator generator, boolean isMBeingUsed) throws IOException, JsonGenerationException {
            if (!isMBeingUsed) {
                generator.writeStartObject();
            }

            // Written unconditionally because the value is required and non-null. Standalone
            // output is {"description":"..."}, exactly what deserialize accepts.
            generator.writeFieldName("description");
            String fieldData = data.description;
            generator.writeString(fieldData);

            if (!isMBeingUsed) {
                generator.writeEndObject();
            }
        }

        // The int parameter is not used.
        public Serializer2(int unused) {
            super(0);
        }
    }
}
