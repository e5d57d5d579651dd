package app.events;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;
import java.io.IOException;

/**
 * Encoder with errorCode (tag 1) followed by options (tag 2).
 */
public final class ErrorOptionsEncoder implements EventEncoder {
    /**
     * Shared instance; the int constructor ignores its argument.
     */
    public static final ErrorOptionsEncoder INSTANCE = new ErrorOptionsEncoder(0);

    static {
        Descriptors.FieldDescriptor errorCodeField = new Descriptors.FieldDescriptor("errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 1;
        // The options descriptor is created from errorCode's builder and descriptor, so errorCode
        // must be set up first.
        Descriptors.FieldDescriptor optionsField = FieldDescriptorFactory.create(errorCodeBuilder, errorCodeField, "options");
        FieldBuilder optionsBuilder = new FieldBuilder();
        optionsBuilder.tag = 2;
        FinalFieldRegistrar.register(optionsBuilder, optionsField);
    }

    public ErrorOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an ErrorOptions and context an EncodingContext, or the casts throw
        // ClassCastException.
        ErrorOptions errorOptions = (ErrorOptions) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }

    public ErrorOptionsEncoder(int i) {
    }
}
