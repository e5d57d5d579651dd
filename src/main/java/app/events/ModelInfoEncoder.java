/*
 * Firebase ObjectEncoder for ModelResult values, reached through the shared INSTANCE. Its static
 * initializer runs once, when the class loads. It walks the three field names in order and pairs
 * them with tags 1, 2 and 3 through FieldChain and FieldChainEnd.
 */
package app.events;

import java.io.IOException;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;

public final class ModelInfoEncoder implements ObjectEncoder {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder(0);

    // Field descriptors 1..3: inferenceCommonLogEvent, options, imageInfo
    static {
        FieldDescriptor.Builder inferenceCommonLogEvent = FieldDescriptor.builder("inferenceCommonLogEvent");
        FieldTag firstTag = new FieldTag();
        firstTag.tag = 1;
        // FieldChain.next takes the previous builder, its tag and the next name, and returns the
        // builder used next, so the steps must keep this order.
        FieldDescriptor.Builder options = FieldChain.next(firstTag, inferenceCommonLogEvent, "options");
        FieldTag secondTag = new FieldTag();
        secondTag.tag = 2;
        FieldDescriptor.Builder imageInfo = FieldChain.next(secondTag, options, "imageInfo");
        FieldTag thirdTag = new FieldTag();
        thirdTag.tag = 3;
        FieldChainEnd.finish(thirdTag, imageInfo);
    }

    public ModelInfoEncoder() {
    }

    @Override
    public final void encode(Object event, Object context) throws IOException {
        ModelResult modelResult = (ModelResult) event;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    /**
     * The int argument is not read; INSTANCE is created through this constructor.
     */
    public ModelInfoEncoder(int i) {
    }
}
