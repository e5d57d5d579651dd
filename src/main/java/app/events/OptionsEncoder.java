/*
 * Provides the ObjectEncoder for Options values, shared through INSTANCE. The static block builds
 * "options" as tag 1 and chains from it an "errorCode" field with tag 2, registered through
 * FinalFieldRegistrar; encode receives the value with its ObjectEncoderContext.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class OptionsEncoder implements ObjectEncoder {
    public static final OptionsEncoder INSTANCE = new OptionsEncoder(0);

    static {
        FieldDescriptor.Builder optionsField = FieldDescriptor.builder("options");
        FieldBuilder optionsBuilder = new FieldBuilder();
        optionsBuilder.tag = 1;
        FieldDescriptor.Builder errorCodeField = FieldDescriptorFactory.create(optionsBuilder, optionsField, "errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 2;
        FinalFieldRegistrar.register(errorCodeBuilder, errorCodeField);
    }

    public OptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an Options and context an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        Options options = (Options) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    /**
     * Overload INSTANCE is built with, passing 0; like the no-argument constructor its body is
     * empty.
     */
    public OptionsEncoder(int i) {
    }
}
