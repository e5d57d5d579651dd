/*
 * Sets up an encoder of ErrorEvent values whose static block describes two fields: errorCode with
 * tag 1 and durationMs with tag 2.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class ErrorLogEncoder implements ObjectEncoder {
    /**
     * Shared instance, built with the int constructor, which ignores its argument.
     */
    public static final ErrorLogEncoder INSTANCE = new ErrorLogEncoder(0);

    static {
        FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
        FieldOptions errorCodeTag = new FieldOptions();
        errorCodeTag.tag = 1;
        // The errorCode tag options and builder go in with the next name, and the builder returned
        // here is the one given tag 2 below.
        FieldDescriptor.Builder durationField = DescriptorChain.next(errorCodeTag, errorCodeField, "durationMs");
        FieldOptions durationTag = new FieldOptions();
        durationTag.tag = 2;
        EncoderRegistry.of(durationTag, durationField);
    }

    public ErrorLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        ErrorEvent errorEvent = (ErrorEvent) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) output;
        throw null;
    }

    public ErrorLogEncoder(int i) {
    }
}
