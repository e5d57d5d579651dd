/*
 * Lays out the fields for an encoder of LanguageInferenceEvent values: language with tag 1 and
 * inferenceCommonLogEvent with tag 2, set up once in the static block.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class LogEventEncoder implements ObjectEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder(0);

    static {
        FieldDescriptor.Builder languageField = FieldDescriptor.builder("language");
        FieldOptions languageTag = new FieldOptions();
        languageTag.tag = 1;
        // Hands over the language field's options and builder along with the next name, and the
        // builder returned here is the one registered with tag 2.
        FieldDescriptor.Builder eventField = DescriptorChain.next(languageTag, languageField, "inferenceCommonLogEvent");
        FieldOptions eventTag = new FieldOptions();
        eventTag.tag = 2;
        EncoderRegistry.of(eventTag, eventField);
    }

    public LogEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        LanguageInferenceEvent languageInferenceEvent = (LanguageInferenceEvent) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) output;
        throw null;
    }

    public LogEventEncoder(int i) {
    }
}
