/*
 * Implements Firebase's ObjectEncoder interface for DeviceStub values. At class initialization it
 * chains stageId (tag 1) into device (tag 2).
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class StageDeviceEvent implements ObjectEncoder<DeviceStub> {
  /**
   * This is the shared encoder instance, created before the static block.
   */
  public static final StageDeviceEvent INSTANCE = new StageDeviceEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder stageId = FieldDescriptor.builder("stageId");
    ProtobufTag stageIdTag = new ProtobufTag();
    stageIdTag.tag = 1;
    // then pairs the stageId builder and tag and returns the builder for device, which finish
    // closes below.
    FieldDescriptor.Builder device = DescriptorChain.then(stageIdTag, stageId, "device");
    ProtobufTag deviceTag = new ProtobufTag();
    deviceTag.tag = 2;
    DescriptorChainTail.finish(deviceTag, device);
  }

  public StageDeviceEvent() {}

  @Override
  public void encode(DeviceStub evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public StageDeviceEvent(int i) {}
}
