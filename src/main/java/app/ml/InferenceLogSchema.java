/*
 * Declares an encoder for InferenceCommonLogEvent messages. Its static block runs once at class
 * load and builds a chain of descriptor builders: inferenceCommonLogEvent, then options, then
 * imageInfo. Each link comes from DescriptorBuilder.create, taking the previous builder, a field
 * name and numbered options. The final imageInfo builder is handed to EncoderRegistry.register
 * with number-3 options. INSTANCE is created before that block runs.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for InferenceLog serialization. */
public final class InferenceLogSchema implements ObjectEncoder {

    public static final InferenceLogSchema INSTANCE = new InferenceLogSchema(0);

    public InferenceLogSchema() {}

    public InferenceLogSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // A message of any other type fails here with ClassCastException.
        InferenceCommonLogEvent inferenceLog = (InferenceCommonLogEvent) message;
        ObjectEncoderContext inferenceLogInsertionPoint =
                (ObjectEncoderContext) insertionPoint;

        throw null;
    }

    static {
        // FieldDescriptor are chained, with each create call taking the one built before it. Keep this
        // order; field numbers run 1, 2, 3.
        FieldDescriptor.Builder inferenceCommonLogEventDescriptor =
                FieldDescriptor.builder("inferenceCommonLogEvent");

        FieldOptions optionsOptions = new FieldOptions();
        optionsOptions.number = 1;
        // Takes the inferenceCommonLogEvent builder made just above, so it must come after that
        // statement.
        FieldDescriptor.Builder optionsDescriptor =
                DescriptorBuilder.create(optionsOptions, inferenceCommonLogEventDescriptor, "options");

        FieldOptions imageInfoOptions = new FieldOptions();
        imageInfoOptions.number = 2;
        // Takes the options builder from the previous create call.
        FieldDescriptor.Builder imageInfoDescriptor =
                DescriptorBuilder.create(imageInfoOptions, optionsDescriptor, "imageInfo");

        FieldOptions tensorEntryOptions = new FieldOptions();
        tensorEntryOptions.number = 3;
        // register receives the imageInfo builder from the last create call, paired with the
        // number-3 options.
        EncoderRegistry.register(tensorEntryOptions, imageInfoDescriptor);
    }
}
