/*
 * Declares an encoder for StackFrame messages. When the class loads, its static block starts a
 * descriptor builder named status. It extends it through two DescriptorBuilder.create calls: first
 * filename with number-1 options, then lineNumber with number-2 options. It registers the final
 * lineNumber builder with EncoderRegistry under number-3 options. INSTANCE is created before that
 * block runs.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for StackFrame serialization. */
public final class StackFrameSchema implements ObjectEncoder {

    public static final StackFrameSchema INSTANCE = new StackFrameSchema(0);

    public StackFrameSchema() {}

    public StackFrameSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // Any message that is not a StackFrame fails here with ClassCastException.
        StackFrame frame = (StackFrame) message;
        ObjectEncoderContext frameInsertionPoint =
                (ObjectEncoderContext) insertionPoint;
        throw null;
    }

    static {
        FieldDescriptor.Builder statusDescriptor =
                FieldDescriptor.builder("status");

        FieldOptions filenameOptions = new FieldOptions();
        filenameOptions.number = 1;
        // Takes the status builder from above, so this must follow it.
        FieldDescriptor.Builder filenameDescriptor =
                DescriptorBuilder.create(filenameOptions, statusDescriptor, "filename");

        FieldOptions lineNumberOptions = new FieldOptions();
        lineNumberOptions.number = 2;
        // Takes the filename builder, so it must come after the create call before it.
        FieldDescriptor.Builder lineNumberDescriptor =
                DescriptorBuilder.create(lineNumberOptions, filenameDescriptor, "lineNumber");

        FieldOptions methodNameOptions = new FieldOptions();
        methodNameOptions.number = 3;
        // register receives only the lineNumber builder from the last create call, paired with the
        // number-3 options.
        EncoderRegistry.register(methodNameOptions, lineNumberDescriptor);
    }
}
