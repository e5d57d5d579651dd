package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

public final class LogEventEncoder implements EventEncoder {
    /**
     * Shared instance. The class has no fields, so one instance can serve every caller.
     */
    public static final LogEventEncoder INSTANCE = new LogEventEncoder(0);

    static {
        // Declares "language" as tag 1 and "inferenceCommonLogEvent" as tag 2. Each chained call
        // attaches the tag just built to the previous field, so the order of steps fixes which tag
        // goes with which field.
        Descriptors.FieldDescriptor languageField = new Descriptors.FieldDescriptor("language");
        FieldOptions languageTag = new FieldOptions();
        languageTag.tag = 1;
        Descriptors.FieldDescriptor eventField = DescriptorChain.next(languageTag, languageField, "inferenceCommonLogEvent");
        FieldOptions eventTag = new FieldOptions();
        eventTag.tag = 2;
        EncoderRegistry.of(eventTag, eventField);
    }

    public LogEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        LanguageInferenceEvent languageInferenceEvent = (LanguageInferenceEvent) value;
        EncodingContext encodingContext = (EncodingContext) output;
        throw null;
    }

    public LogEventEncoder(int i) {
    }
}
