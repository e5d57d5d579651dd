package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

public final class ErrorLogEncoder implements EventEncoder {
    /**
     * Shared instance. The class holds no fields.
     */
    public static final ErrorLogEncoder INSTANCE = new ErrorLogEncoder(0);

    static {
        // "errorCode" is tag 1 and "durationMs" tag 2, the reverse of their order in
        // LatencyLogEncoder. Each tag is attached to the field declared before it.
        Descriptors.FieldDescriptor errorCodeField = new Descriptors.FieldDescriptor("errorCode");
        FieldOptions errorCodeTag = new FieldOptions();
        errorCodeTag.tag = 1;
        Descriptors.FieldDescriptor durationField = DescriptorChain.next(errorCodeTag, errorCodeField, "durationMs");
        FieldOptions durationTag = new FieldOptions();
        durationTag.tag = 2;
        EncoderRegistry.of(durationTag, durationField);
    }

    public ErrorLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        ErrorEvent errorEvent = (ErrorEvent) value;
        EncodingContext encodingContext = (EncodingContext) output;
        throw null;
    }

    public ErrorLogEncoder(int i) {
    }
}
