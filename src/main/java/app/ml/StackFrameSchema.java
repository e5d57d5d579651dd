package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

/** Static descriptor defining fields for StackFrame serialization. */
public final class StackFrameSchema implements EventEncoder {

    /**
     * Shared instance, built through the int constructor, which ignores its argument.
     */
    public static final StackFrameSchema INSTANCE = new StackFrameSchema(0);

    public StackFrameSchema() {}

    public StackFrameSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // Any message that is not a StackFrame throws ClassCastException here.
        StackFrame frame = (StackFrame) message;
        EncodingContext frameInsertionPoint =
                (EncodingContext) insertionPoint;
        throw null;
    }

    static {
        // Each create call takes the descriptor built just before it, so these steps must stay in
        // this order. Numbers run 1, 2, 3.
        Descriptors.FieldDescriptor statusDescriptor =
                new Descriptors.FieldDescriptor("status");

        FieldOptions filenameOptions = new FieldOptions();
        filenameOptions.number = 1;
        Descriptors.FieldDescriptor filenameDescriptor =
                DescriptorBuilder.create(filenameOptions, statusDescriptor, "filename");

        FieldOptions lineNumberOptions = new FieldOptions();
        lineNumberOptions.number = 2;
        Descriptors.FieldDescriptor lineNumberDescriptor =
                DescriptorBuilder.create(lineNumberOptions, filenameDescriptor, "lineNumber");

        FieldOptions methodNameOptions = new FieldOptions();
        methodNameOptions.number = 3;
        EncoderRegistry.register(methodNameOptions, lineNumberDescriptor);
    }
}
