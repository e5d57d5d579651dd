/*
 * Registers the field layout for an encoder of ConfigHolder values. The static block names three
 * fields, inferenceCommonLogEvent, imageInfo and detectorOptions, and gives them tags 1, 2 and 3
 * in that order.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class DetectorLogEncoder implements ObjectEncoder {
    /**
     * Shared instance, built with the int constructor, which ignores its argument.
     */
    public static final DetectorLogEncoder INSTANCE = new DetectorLogEncoder(0);

    static {
        FieldDescriptor.Builder eventField = FieldDescriptor.builder("inferenceCommonLogEvent");
        FieldOptions eventTag = new FieldOptions();
        eventTag.tag = 1;
        // Each chain step takes the previous field's tag options and builder together with the
        // next field's name, so the tags follow the order of the names.
        FieldDescriptor.Builder imageInfoField = DescriptorChain.next(eventTag, eventField, "imageInfo");
        FieldOptions imageInfoTag = new FieldOptions();
        imageInfoTag.tag = 2;
        FieldDescriptor.Builder detectorOptionsField = DescriptorChain.next(imageInfoTag, imageInfoField, "detectorOptions");
        FieldOptions detectorOptionsTag = new FieldOptions();
        detectorOptionsTag.tag = 3;
        EncoderRegistry.of(detectorOptionsTag, detectorOptionsField);
    }

    public DetectorLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        ConfigHolder configHolder = (ConfigHolder) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) output;
        throw null;
    }

    public DetectorLogEncoder(int i) {
    }
}
