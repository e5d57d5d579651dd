/*
 * Lays out the fields for an encoder of ModelOptions values: maxResults with tag 1 and modelType
 * with tag 2, built once in the static block.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class ModelOptionsEncoder implements ObjectEncoder {
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder(0);

    static {
        FieldDescriptor.Builder maxResultsField = FieldDescriptor.builder("maxResults");
        FieldOptions maxResultsTag = new FieldOptions();
        maxResultsTag.tag = 1;
        // The maxResults options and builder go in with the next name, and the builder that comes
        // back is registered with tag 2 by the last call.
        FieldDescriptor.Builder modelTypeField = DescriptorChain.next(maxResultsTag, maxResultsField, "modelType");
        FieldOptions modelTypeTag = new FieldOptions();
        modelTypeTag.tag = 2;
        EncoderRegistry.of(modelTypeTag, modelTypeField);
    }

    public ModelOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        ModelOptions modelOptions = (ModelOptions) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) output;
        throw null;
    }

    public ModelOptionsEncoder(int i) {
    }
}
