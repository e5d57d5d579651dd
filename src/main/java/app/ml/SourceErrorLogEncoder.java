package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

public final class SourceErrorLogEncoder implements EventEncoder {
    /**
     * Shared instance. The class holds no fields.
     */
    public static final SourceErrorLogEncoder INSTANCE = new SourceErrorLogEncoder(0);

    static {
        // "source" is tag 1 and "errorCode" is tag 2. Each chained call attaches the tag just
        // built to the previous field, so the steps must stay in order.
        Descriptors.FieldDescriptor sourceField = new Descriptors.FieldDescriptor("source");
        FieldOptions sourceTag = new FieldOptions();
        sourceTag.tag = 1;
        Descriptors.FieldDescriptor errorCodeField = DescriptorChain.next(sourceTag, sourceField, "errorCode");
        FieldOptions errorCodeTag = new FieldOptions();
        errorCodeTag.tag = 2;
        EncoderRegistry.of(errorCodeTag, errorCodeField);
    }

    public SourceErrorLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        SourceErrorEvent sourceErrorEvent = (SourceErrorEvent) value;
        EncodingContext encodingContext = (EncodingContext) output;
        throw null;
    }

    public SourceErrorLogEncoder(int i) {
    }
}
