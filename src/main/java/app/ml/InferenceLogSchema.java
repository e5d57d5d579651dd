package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

/** Static descriptor defining fields for InferenceLog serialization. */
public final class InferenceLogSchema implements EventEncoder {

    /**
     * Shared instance, built through the int constructor, which ignores its argument.
     */
    public static final InferenceLogSchema INSTANCE = new InferenceLogSchema(0);

    public InferenceLogSchema() {}

    public InferenceLogSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // Any message that is not an InferenceCommonLogEvent throws ClassCastException here.
        InferenceCommonLogEvent inferenceLog = (InferenceCommonLogEvent) message;
        EncodingContext inferenceLogInsertionPoint =
                (EncodingContext) insertionPoint;

        throw null;
    }

    static {
        // Descriptors are chained, with each create call taking the one built before it. Keep this
        // order; field numbers run 1, 2, 3.
        Descriptors.FieldDescriptor inferenceCommonLogEventDescriptor =
                new Descriptors.FieldDescriptor("inferenceCommonLogEvent");

        FieldOptions optionsOptions = new FieldOptions();
        optionsOptions.number = 1;
        Descriptors.FieldDescriptor optionsDescriptor =
                DescriptorBuilder.create(optionsOptions, inferenceCommonLogEventDescriptor, "options");

        FieldOptions imageInfoOptions = new FieldOptions();
        imageInfoOptions.number = 2;
        Descriptors.FieldDescriptor imageInfoDescriptor =
                DescriptorBuilder.create(imageInfoOptions, optionsDescriptor, "imageInfo");

        FieldOptions tensorEntryOptions = new FieldOptions();
        tensorEntryOptions.number = 3;
        EncoderRegistry.register(tensorEntryOptions, imageInfoDescriptor);
    }
}
