/*
 * Describes the fields of an encoder for LatencyEvent values: language, durationMs and errorCode,
 * tagged 1, 2 and 3 in the order they are chained in the static block.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class LatencyLogEncoder implements ObjectEncoder {
    /**
     * Shared instance, built with the int constructor, which ignores its argument.
     */
    public static final LatencyLogEncoder INSTANCE = new LatencyLogEncoder(0);

    static {
        FieldDescriptor.Builder languageField = FieldDescriptor.builder("language");
        FieldOptions languageTag = new FieldOptions();
        languageTag.tag = 1;
        // Each chain step takes the finished options and builder of one field plus the next name,
        // and returns the builder for that next field.
        FieldDescriptor.Builder durationField = DescriptorChain.next(languageTag, languageField, "durationMs");
        FieldOptions durationTag = new FieldOptions();
        durationTag.tag = 2;
        FieldDescriptor.Builder errorCodeField = DescriptorChain.next(durationTag, durationField, "errorCode");
        FieldOptions errorCodeTag = new FieldOptions();
        errorCodeTag.tag = 3;
        EncoderRegistry.of(errorCodeTag, errorCodeField);
    }

    public LatencyLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        LatencyEvent latencyEvent = (LatencyEvent) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) output;
        throw null;
    }

    public LatencyLogEncoder(int i) {
    }
}
