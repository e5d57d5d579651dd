/*
 * Models a description with no fields and turns it into, or reads it from, a JSON object using the
 * nested Stone-based serializer. toString and toJsonString both hand the object to the shared
 * Serializer2.INSTANCE, so a standalone value always prints as an empty object. Equality depends
 * only on the exact runtime class.
 */
package app.model2;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParser;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneDeserializerLogger;
import com.dropbox.core.stone.StructSerializer;

public class EmptyDescription {
    public EmptyDescription() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Comparing exact runtime classes instead of using instanceof keeps a subclass instance
        // from equaling a plain one. With no fields, any two objects of the same class are equal.
        if (other.getClass().equals(getClass())) {
            EmptyDescription that = (EmptyDescription)other;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built only from the class name, so all equal instances share one hash, as equals
        // requires.
        return getClass().toString().hashCode();
    }

    @Override
    public String toString() {
        // Uses the same serializer as toJsonString, but with the flag false, which gives compact
        // rather than pretty-printed JSON.
        return Serializer2.INSTANCE.toJson(this, false);
    }

    public String toJsonString() {
        return Serializer2.INSTANCE.toJson(this, true);
    }

    public static class Serializer2 extends StructSerializer<EmptyDescription> {
        public static final Serializer2 INSTANCE = new Serializer2(0);

        public Serializer2() {
            super(0);
        }

        @Override
        public EmptyDescription deserialize(JsonParser schemaModule, boolean isMBeingUsed) throws IOException, JsonParseException {
            String tag = null;
            // When the flag is true, the caller has already consumed the opening brace and any tag
            // and will consume the closing brace itself, so this method reads neither.
            if (!isMBeingUsed) {
                StoneSerializer.expectStartObject(schemaModule);
                tag = CompositeSerializer.readTag(schemaModule);
            }

            // A tag names a subtype, and this struct has none, so any tag at all is rejected.
            if (tag != null) {
                throw new JsonParseException(schemaModule, "No subtype found that matches tag: \"" + tag + "\"", 0);
            }

            EmptyDescription instance = new EmptyDescription();

            if (!isMBeingUsed) {
                StoneSerializer.expectEndObject(schemaModule);
            }
            StoneDeserializerLogger.log(instance, instance.toJsonString());
            return instance;
        }

        @Override
        public void serialize(EmptyDescription data, JsonGenerator generator, boolean isMBeingUsed) throws IOException, JsonGenerationException {
            // Standalone output is {}. With the flag true nothing is written, because the struct
            // has no fields and the enclosing writer owns the braces.
            if (!isMBeingUsed) {
                generator.writeStartObject();
            }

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
