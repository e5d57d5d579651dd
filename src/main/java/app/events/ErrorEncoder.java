package app.events;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;
import java.io.IOException;

/**
 * Encoder with a single errorCode field, tag 1.
 */
public final class ErrorEncoder implements EventEncoder {
    /**
     * Shared instance; the int constructor ignores its argument.
     */
    public static final ErrorEncoder INSTANCE = new ErrorEncoder(0);

    static {
        Descriptors.FieldDescriptor errorCodeField = new Descriptors.FieldDescriptor("errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 1;
        FinalFieldRegistrar.register(errorCodeBuilder, errorCodeField);
    }

    public ErrorEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an ErrorInfo and context an EncodingContext, or the casts throw
        // ClassCastException.
        ErrorInfo errorInfo = (ErrorInfo) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }

    public ErrorEncoder(int i) {
    }
}
