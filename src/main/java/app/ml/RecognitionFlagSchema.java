/*
 * Declares an encoder for RecognitionOptions2 messages. When the class loads, its static block
 * builds a descriptor builder named useRecognition and registers it with EncoderRegistry under
 * options that number the field 1.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for RecognitionFlag serialization. */
public final class RecognitionFlagSchema implements ObjectEncoder {

    /**
     * Created before the static block below runs, since Java runs static initializers in the order
     * they appear.
     */
    public static final RecognitionFlagSchema INSTANCE = new RecognitionFlagSchema(0);

    public RecognitionFlagSchema() {}

    public RecognitionFlagSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // Any message that is not a RecognitionOptions2 fails here with ClassCastException.
        RecognitionOptions2 recognitionFlag = (RecognitionOptions2) message;
        ObjectEncoderContext recognitionFlagInsertionPoint =
                (ObjectEncoderContext) insertionPoint;
        throw null;
    }

    static {
        FieldDescriptor.Builder useRecognitionDescriptor =
                FieldDescriptor.builder("useRecognition");

        FieldOptions useRecognitionOptions =
                new FieldOptions();
        useRecognitionOptions.number = 1;
        EncoderRegistry.register(useRecognitionOptions, useRecognitionDescriptor);
    }
}
