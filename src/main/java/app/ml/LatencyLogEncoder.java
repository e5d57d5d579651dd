package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

public final class LatencyLogEncoder implements EventEncoder {
    /**
     * Shared instance. The class holds no fields.
     */
    public static final LatencyLogEncoder INSTANCE = new LatencyLogEncoder(0);

    static {
        // "language" is tag 1, "durationMs" tag 2 and "errorCode" tag 3. Each chained call
        // attaches the preceding tag to the preceding field, so the steps must stay in this order.
        Descriptors.FieldDescriptor languageField = new Descriptors.FieldDescriptor("language");
        FieldOptions languageTag = new FieldOptions();
        languageTag.tag = 1;
        Descriptors.FieldDescriptor durationField = DescriptorChain.next(languageTag, languageField, "durationMs");
        FieldOptions durationTag = new FieldOptions();
        durationTag.tag = 2;
        Descriptors.FieldDescriptor errorCodeField = DescriptorChain.next(durationTag, durationField, "errorCode");
        FieldOptions errorCodeTag = new FieldOptions();
        errorCodeTag.tag = 3;
        EncoderRegistry.of(errorCodeTag, errorCodeField);
    }

    public LatencyLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        LatencyEvent latencyEvent = (LatencyEvent) value;
        EncodingContext encodingContext = (EncodingContext) output;
        throw null;
    }

    public LatencyLogEncoder(int i) {
    }
}
