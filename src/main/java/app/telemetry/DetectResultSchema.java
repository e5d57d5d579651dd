/*
 * Declares, for the Firebase encoders library, the field layout of a DetectRequest: four named
 * fields, errorCode, imageInfo, isColdCall and detectorOptions, paired with field numbers 1 to 4
 * in that order. The descriptors are built once when the class loads and are kept as public
 * constants for code that encodes this type. encode casts its two arguments and then throws, so
 * none of these descriptors are written through it.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * The encoder schema for {@code DetectRequest}
 */
public final class DetectResultSchema implements ObjectEncoder {
    /**
     * Shared instance made through the int constructor, whose argument is not read.
     */
    public static final DetectResultSchema INSTANCE = new DetectResultSchema(0);
    public static final FieldDescriptor ERROR_CODE_FIELD;
    public static final FieldDescriptor IMAGE_INFO_FIELD;
    public static final FieldDescriptor IS_COLD_CALL_FIELD;
    public static final FieldDescriptor DETECTOR_OPTIONS_FIELD;

    static {
        // Each block pairs one field name with its number through a fresh key builder, and each of
        // the numbers 1 to 4 is used once in this schema.
        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder = new FieldDescriptor.FieldDescriptorBuilder("errorCode");
        FieldKeyBuilder fieldKeyBuilder = new FieldKeyBuilder();
        fieldKeyBuilder.number = 1;
        ERROR_CODE_FIELD = FieldDescriptors.build(fieldKeyBuilder, fieldDescriptorBuilder);

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder1 = new FieldDescriptor.FieldDescriptorBuilder("imageInfo");
        FieldKeyBuilder fieldKeyBuilder1 = new FieldKeyBuilder();
        fieldKeyBuilder1.number = 2;
        IMAGE_INFO_FIELD = FieldDescriptors.build(fieldKeyBuilder1, fieldDescriptorBuilder1);

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder2 = new FieldDescriptor.FieldDescriptorBuilder("isColdCall");
        FieldKeyBuilder fieldKeyBuilder2 = new FieldKeyBuilder();
        fieldKeyBuilder2.number = 3;
        IS_COLD_CALL_FIELD = FieldDescriptors.build(fieldKeyBuilder2, fieldDescriptorBuilder2);

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder3 = new FieldDescriptor.FieldDescriptorBuilder("detectorOptions");
        FieldKeyBuilder fieldKeyBuilder3 = new FieldKeyBuilder();
        fieldKeyBuilder3.number = 4;
        DETECTOR_OPTIONS_FIELD = FieldDescriptors.build(fieldKeyBuilder3, fieldDescriptorBuilder3);
    }

    public DetectResultSchema() {}

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // An argument of the wrong type stops here with a ClassCastException, before the throw
        // below is reached.
        DetectRequest detectRequest = (DetectRequest) o;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) o1;
        // Encoding is not supported here; always fails.
        throw null;
    }

    public DetectResultSchema(int i) {}
}
