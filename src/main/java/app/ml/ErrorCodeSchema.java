package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

/** Static descriptor defining fields for ErrorCode serialization. */
public final class ErrorCodeSchema implements EventEncoder {

    /**
     * Shared instance, built through the int constructor, which ignores its argument.
     */
    public static final ErrorCodeSchema INSTANCE = new ErrorCodeSchema(0);

    public ErrorCodeSchema() {}

    public ErrorCodeSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        ErrorEvent2 errorCode = (ErrorEvent2) message;
        EncodingContext errorCodeInsertionPoint =
                (EncodingContext) insertionPoint;
        throw null;
    }

    static {
        // A single field is registered here, numbered 1, directly on this root descriptor.
        Descriptors.FieldDescriptor errorCodeDescriptor =
                new Descriptors.FieldDescriptor("errorCode");

        FieldOptions additionalErrorDetailOptions = new FieldOptions();
        additionalErrorDetailOptions.number = 1;
        EncoderRegistry.register(additionalErrorDetailOptions, errorCodeDescriptor);
    }
}
