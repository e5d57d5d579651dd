/*
 * Lays out the fields for an encoder of SourceErrorEvent values: source with tag 1 and errorCode
 * with tag 2, built once in the static block.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class SourceErrorLogEncoder implements ObjectEncoder {
    /**
     * Shared instance, built with the int constructor, which ignores its argument.
     */
    public static final SourceErrorLogEncoder INSTANCE = new SourceErrorLogEncoder(0);

    static {
        FieldDescriptor.Builder sourceField = FieldDescriptor.builder("source");
        FieldOptions sourceTag = new FieldOptions();
        sourceTag.tag = 1;
        // The source field's options and builder go in with the next name, and the returned
        // builder is the one registered with tag 2.
        FieldDescriptor.Builder errorCodeField = DescriptorChain.next(sourceTag, sourceField, "errorCode");
        FieldOptions errorCodeTag = new FieldOptions();
        errorCodeTag.tag = 2;
        EncoderRegistry.of(errorCodeTag, errorCodeField);
    }

    public SourceErrorLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        SourceErrorEvent sourceErrorEvent = (SourceErrorEvent) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) output;
        throw null;
    }

    public SourceErrorLogEncoder(int i) {
    }
}
