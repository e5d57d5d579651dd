/*
 * Prepares the descriptors used to encode a FaceMeshSettings value, one for whether face mesh is
 * enabled (tag 1) and one for its use case (tag 2), and keeps a shared encoder in INSTANCE. Both
 * are built once when the class loads, via DescriptorFactory.create.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class MeshSettingsEncoder implements ObjectEncoder {
    public static final MeshSettingsEncoder INSTANCE = new MeshSettingsEncoder(0);
    public static final FieldDescriptor faceMeshEnabledField;
    public static final FieldDescriptor useCaseField;

    static {
        // The string given to the builder, isFaceMeshEnabled, is the name the descriptor carries,
        // not the Java field name faceMeshEnabledField.
        FieldDescriptor.Builder faceMeshEnabledBuilder = FieldDescriptor.builder("isFaceMeshEnabled");
        FieldKey faceMeshEnabledKey = new FieldKey();
        faceMeshEnabledKey.tag = 1;
        faceMeshEnabledField = DescriptorFactory.create(faceMeshEnabledKey, faceMeshEnabledBuilder);
        FieldDescriptor.Builder useCaseBuilder = FieldDescriptor.builder("useCase");
        FieldKey useCaseKey = new FieldKey();
        useCaseKey.tag = 2;
        useCaseField = DescriptorFactory.create(useCaseKey, useCaseBuilder);
    }

    public MeshSettingsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The value type here is FaceMeshSettings; any other type throws ClassCastException.
        FaceMeshSettings faceMeshSettings = (FaceMeshSettings) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public MeshSettingsEncoder(int i) {
    }
}
