package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

/** Static descriptor defining fields for ErrorCodeRequest serialization. */
public final class ErrorCodeRequestSchema implements EventEncoder {

    /**
     * Shared instance, built through the int constructor, which ignores its argument.
     */
    public static final ErrorCodeRequestSchema INSTANCE = new ErrorCodeRequestSchema(0);

    public ErrorCodeRequestSchema() {}

    public ErrorCodeRequestSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        ErrorRequest errorCodeRequest = (ErrorRequest) message;
        EncodingContext errorCodeRequestInsertionPoint =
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
