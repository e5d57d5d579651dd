/*
 * Builds the descriptors a LanguageIdResult is encoded with, confidence as tag 1 and languageCode
 * as tag 2, and shares one encoder through INSTANCE. Each descriptor is produced once in the
 * static block by passing a tagged FieldKey and a named builder to DescriptorFactory.create.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LanguageIdResultEncoder implements ObjectEncoder {
    /**
     * Static initialization runs top to bottom, so this instance is made before either descriptor
     * is assigned; the empty constructor makes that order safe to keep.
     */
    public static final LanguageIdResultEncoder INSTANCE = new LanguageIdResultEncoder(0);
    public static final FieldDescriptor confidenceField;
    public static final FieldDescriptor languageCodeField;

    static {
        FieldDescriptor.Builder confidenceBuilder = FieldDescriptor.builder("confidence");
        FieldKey confidenceKey = new FieldKey();
        confidenceKey.tag = 1;
        confidenceField = DescriptorFactory.create(confidenceKey, confidenceBuilder);
        FieldDescriptor.Builder languageCodeBuilder = FieldDescriptor.builder("languageCode");
        FieldKey languageCodeKey = new FieldKey();
        languageCodeKey.tag = 2;
        languageCodeField = DescriptorFactory.create(languageCodeKey, languageCodeBuilder);
    }

    public LanguageIdResultEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // A value of any other type throws ClassCastException here.
        LanguageIdResult languageIdResult = (LanguageIdResult) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public LanguageIdResultEncoder(int i) {
    }
}
