/*
 * Encodes ModelEvent values through the shared INSTANCE. The static block registers three
 * descriptors through FieldRegistrar and keeps them in public constants: modelType tag 1,
 * isSuccessful tag 2, modelName tag 3. encode reads the matching ModelEvent fields and adds each
 * to the ObjectEncoderContext under its descriptor, in tag order.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class ModelEventEncoder implements ObjectEncoder {
    /**
     * Initialized before the static block, so the descriptor constants are still null while this
     * runs; the constructor does not touch them.
     */
    public static final ModelEventEncoder INSTANCE = new ModelEventEncoder(0);
    public static final FieldDescriptor MODEL_TYPE;
    public static final FieldDescriptor IS_SUCCESSFUL;
    public static final FieldDescriptor MODEL_NAME;

    static {
        FieldDescriptor.Builder modelTypeField = FieldDescriptor.builder("modelType");
        FieldBuilder modelTypeBuilder = new FieldBuilder();
        modelTypeBuilder.tag = 1;
        MODEL_TYPE = FieldRegistrar.register(modelTypeBuilder, modelTypeField);
        FieldDescriptor.Builder isSuccessfulField = FieldDescriptor.builder("isSuccessful");
        FieldBuilder isSuccessfulBuilder = new FieldBuilder();
        isSuccessfulBuilder.tag = 2;
        IS_SUCCESSFUL = FieldRegistrar.register(isSuccessfulBuilder, isSuccessfulField);
        FieldDescriptor.Builder modelNameField = FieldDescriptor.builder("modelName");
        FieldBuilder modelNameBuilder = new FieldBuilder();
        modelNameBuilder.tag = 3;
        MODEL_NAME = FieldRegistrar.register(modelNameBuilder, modelNameField);
    }

    public ModelEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be a ModelEvent and context an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        ModelEvent modelEvent = (ModelEvent) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        // Fields go out in tag order 1, 2, 3; each call pairs a constant from the static block
        // with the ModelEvent field of the same name.
        encodingContext.add(MODEL_TYPE, modelEvent.modelType);
        encodingContext.add(IS_SUCCESSFUL, modelEvent.isSuccessful);
        encodingContext.add(MODEL_NAME, modelEvent.modelName);
    }

    public ModelEventEncoder(int i) {
    }
}
