package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

public final class ModelOptionsEncoder implements EventEncoder {
    /**
     * Shared instance. The class holds no fields.
     */
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder(0);

    static {
        // "maxResults" is tag 1 and "modelType" is tag 2. Each chained call attaches the preceding
        // tag to the preceding field, so these steps must keep their order.
        Descriptors.FieldDescriptor maxResultsField = new Descriptors.FieldDescriptor("maxResults");
        FieldOptions maxResultsTag = new FieldOptions();
        maxResultsTag.tag = 1;
        Descriptors.FieldDescriptor modelTypeField = DescriptorChain.next(maxResultsTag, maxResultsField, "modelType");
        FieldOptions modelTypeTag = new FieldOptions();
        modelTypeTag.tag = 2;
        EncoderRegistry.of(modelTypeTag, modelTypeField);
    }

    public ModelOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        ModelOptions modelOptions = (ModelOptions) value;
        EncodingContext encodingContext = (EncodingContext) output;
        throw null;
    }

    public ModelOptionsEncoder(int i) {
    }
}
