package app.model2;

import java.io.IOException;

import json.JsonOutput;
import json.JsonReadException;
import json.JsonWriteException;
import json.SchemaModule;
import serialization.BaseSerializer;
import serialization.BucketItem;
import serialization.DeserializationLog;
import serialization.ObjectSerializer;

/**
 * This type carries no fields, so every instance equals every other.
 */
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
        if (other.getClass().equals(getClass())) {
            EmptyDescription that = (EmptyDescription)other;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A per-class constant keeps all instances hashing alike, as equals requires.
        return getClass().toString().hashCode();
    }

    @Override
    public String toString() {
        return Serializer2.INSTANCE.toJson(this, false);
    }

    public String toJsonString() {
        return Serializer2.INSTANCE.toJson(this, true);
    }

    public static class Serializer2 extends ObjectSerializer<EmptyDescription> {
        public static final Serializer2 INSTANCE = new Serializer2(0);

        public Serializer2() {
            super(0);
        }

        @Override
        public EmptyDescription deserialize(SchemaModule schemaModule, boolean isMBeingUsed) throws IOException, JsonReadException {
            String tag = null;
            if (!isMBeingUsed) {
                BaseSerializer.expectStartObject(schemaModule);
                tag = BucketItem.readTag(schemaModule);
            }

            // No subtypes exist, so any tag is rejected.
            if (tag != null) {
                throw new JsonReadException(schemaModule, "No subtype found that matches tag: \"" + tag + "\"", 0);
            }

            // No fields are read between the start and the end of the object.
            EmptyDescription instance = new EmptyDescription();

            if (!isMBeingUsed) {
                BaseSerializer.expectEndObject(schemaModule);
            }
            // Logging re-serializes every decoded instance once.
            DeserializationLog.log(instance, instance.toJsonString());
            return instance;
        }

        @Override
        public void serialize(EmptyDescription data, JsonOutput generator, boolean isMBeingUsed) throws IOException, JsonWriteException {
            if (!isMBeingUsed) {
                generator.startObject();
            }

            if (!isMBeingUsed) {
                generator.endObject();
            }
        }

        // The int parameter is not used.
        public Serializer2(int unused) {
            super(0);
        }
    }
}
