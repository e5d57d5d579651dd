/*
 * Firebase ObjectEncoder for LanguageInfo values, reached through the shared INSTANCE. Its static
 * initializer runs once, when the class loads. It pairs the field names language and
 * inferenceCommonLogEvent with tags 1 and 2 through FieldChain and FieldChainEnd.
 */
package app.events;

import java.io.IOException;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;

public final class ModelLanguageEncoder implements ObjectEncoder {
    public static final ModelLanguageEncoder INSTANCE = new ModelLanguageEncoder(0);

    // Field descriptors 1..2: language, inferenceCommonLogEvent
    static {
        FieldDescriptor.Builder language = FieldDescriptor.builder("language");
        FieldTag firstTag = new FieldTag();
        firstTag.tag = 1;
        // FieldChain.next takes the language builder, tag 1 and the next name, and returns the
        // builder that finish closes with tag 2.
        FieldDescriptor.Builder inferenceCommonLogEvent = FieldChain.next(firstTag, language, "inferenceCommonLogEvent");
        FieldTag secondTag = new FieldTag();
        secondTag.tag = 2;
        FieldChainEnd.finish(secondTag, inferenceCommonLogEvent);
    }

    public ModelLanguageEncoder() {
    }

    @Override
    public final void encode(Object event, Object context) throws IOException {
        LanguageInfo languageInfo = (LanguageInfo) event;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    /**
     * The int argument is not read; INSTANCE is created through this constructor.
     */
    public ModelLanguageEncoder(int i) {
    }
}
