/*
 * Provides the ObjectEncoder for ErrorOptions values, shared through INSTANCE. The static block
 * builds "errorCode" as tag 1 and "options" as tag 2, the reverse of OptionsEncoder's order for
 * the same two names, and encode receives the value with its ObjectEncoderContext.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class ErrorOptionsEncoder implements ObjectEncoder {
    public static final ErrorOptionsEncoder INSTANCE = new ErrorOptionsEncoder(0);

    static {
        FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 1;
        // The tag-1 errorCode builders go to FieldDescriptorFactory, whose returned builder
        // becomes the options field given tag 2 below.
        FieldDescriptor.Builder optionsField = FieldDescriptorFactory.create(errorCodeBuilder, errorCodeField, "options");
        FieldBuilder optionsBuilder = new FieldBuilder();
        optionsBuilder.tag = 2;
        FinalFieldRegistrar.register(optionsBuilder, optionsField);
    }

    public ErrorOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an ErrorOptions and context an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        ErrorOptions errorOptions = (ErrorOptions) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    public ErrorOptionsEncoder(int i) {
    }
}
