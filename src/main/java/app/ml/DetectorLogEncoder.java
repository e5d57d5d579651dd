package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

public final class DetectorLogEncoder implements EventEncoder {
    /**
     * Shared instance. The class has no fields, so one instance is enough.
     */
    public static final DetectorLogEncoder INSTANCE = new DetectorLogEncoder(0);

    static {
        // Three fields in tag order: "inferenceCommonLogEvent" 1, "imageInfo" 2, "detectorOptions"
        // 3. Each chained call attaches the tag built just before it to the preceding field, so
        // reordering these steps shifts the tags.
        Descriptors.FieldDescriptor eventField = new Descriptors.FieldDescriptor("inferenceCommonLogEvent");
        FieldOptions eventTag = new FieldOptions();
        eventTag.tag = 1;
        Descriptors.FieldDescriptor imageInfoField = DescriptorChain.next(eventTag, eventField, "imageInfo");
        FieldOptions imageInfoTag = new FieldOptions();
        imageInfoTag.tag = 2;
        Descriptors.FieldDescriptor detectorOptionsField = DescriptorChain.next(imageInfoTag, imageInfoField, "detectorOptions");
        FieldOptions detectorOptionsTag = new FieldOptions();
        detectorOptionsTag.tag = 3;
        EncoderRegistry.of(detectorOptionsTag, detectorOptionsField);
    }

    public DetectorLogEncoder() {
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        ConfigHolder configHolder = (ConfigHolder) value;
        EncodingContext encodingContext = (EncodingContext) output;
        throw null;
    }

    public DetectorLogEncoder(int i) {
    }
}
