package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

/** Static descriptor defining fields for ErrorCodeResponse serialization. */
public final class ErrorCodeResponseSchema implements EventEncoder {

    /**
     * Shared instance, built through the int constructor, which ignores its argument.
     */
    public static final ErrorCodeResponseSchema INSTANCE = new ErrorCodeResponseSchema(0);

    public ErrorCodeResponseSchema() {}

    public ErrorCodeResponseSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        ErrorResponse errorCodeResponse = (ErrorResponse) message;
        EncodingContext errorCodeResponseInsertionPoint =
                (EncodingContext) insertionPoint;
        throw null;
    }

    static {
        // A single field is registered here, numbered 1, directly on this root descriptor.
        Descriptors.FieldDescriptor errorCodeDescriptor =
                new Descriptors.FieldDescriptor("errorCode");

        FieldOptions typeOptions = new FieldOptions();
        typeOptions.number = 1;
        EncoderRegistry.register(typeOptions, errorCodeDescriptor);
    }
}
