/*
 * Declares, for the Firebase encoders library, the field layout of a DetectStatusRequest:
 * errorCode, isColdCall and imageInfo, numbered 1, 2 and 3 in that order. The three descriptors
 * are built once at class load and kept as public constants beside a shared INSTANCE. encode casts
 * its arguments and then throws without writing any field.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * The encoder schema for {@code DetectStatusRequest}
 */
public final class DetectStatusSchema implements ObjectEncoder {
    public static final DetectStatusSchema INSTANCE = new DetectStatusSchema(0);
    public static final FieldDescriptor ERROR_CODE_FIELD;
    public static final FieldDescriptor IS_COLD_CALL_FIELD;
    public static final FieldDescriptor IMAGE_INFO_FIELD;

    static {
        // The numbering differs from DetectResultSchema, where imageInfo is 2 and isColdCall is 3,
        // so a descriptor from one schema does not carry the other's number for the same name.
        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder = new FieldDescriptor.FieldDescriptorBuilder("errorCode");
        FieldKeyBuilder fieldKeyBuilder = new FieldKeyBuilder();
        fieldKeyBuilder.number = 1;
        ERROR_CODE_FIELD = FieldDescriptors.build(fieldKeyBuilder, fieldDescriptorBuilder);

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder1 = new FieldDescriptor.FieldDescriptorBuilder("isColdCall");
        FieldKeyBuilder fieldKeyBuilder1 = new FieldKeyBuilder();
        fieldKeyBuilder1.number = 2;
        IS_COLD_CALL_FIELD = FieldDescriptors.build(fieldKeyBuilder1, fieldDescriptorBuilder1);

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder2 = new FieldDescriptor.FieldDescriptorBuilder("imageInfo");
        FieldKeyBuilder fieldKeyBuilder2 = new FieldKeyBuilder();
        fieldKeyBuilder2.number = 3;
        IMAGE_INFO_FIELD = FieldDescriptors.build(fieldKeyBuilder2, fieldDescriptorBuilder2);
    }

    public DetectStatusSchema() {}

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // An argument of the wrong type raises a ClassCastException here, ahead of the throw
        // below.
        DetectStatusRequest detectStatusRequest = (DetectStatusRequest) o;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) o1;
        // Encoding is not supported here; always fails.
        throw null;
    }

    /**
     * Called by INSTANCE; the int argument is not read.
     */
    public DetectStatusSchema(int i) {}
}
