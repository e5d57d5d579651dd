/*
 * Implements Firebase's ObjectEncoder interface for SubjectSegmenterMessage values. Class
 * initialization chains errorCode with tag 1 into subjectSegmenterOptions with tag 2.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class SubjectSegmenterEvent implements ObjectEncoder<SubjectSegmenterMessage> {
  /**
   * This is the shared encoder. It is constructed before the static block because static
   * initializers run in textual order.
   */
  public static final SubjectSegmenterEvent INSTANCE = new SubjectSegmenterEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder errorCode = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    // errorCode comes first here, so it holds tag 1, and subjectSegmenterOptions follows as tag 2.
    FieldDescriptor.Builder subjectSegmenterOptions =
        DescriptorChain.then(errorCodeTag, errorCode, "subjectSegmenterOptions");
    ProtobufTag subjectSegmenterOptionsTag = new ProtobufTag();
    subjectSegmenterOptionsTag.tag = 2;
    DescriptorChainTail.finish(subjectSegmenterOptionsTag, subjectSegmenterOptions);
  }

  public SubjectSegmenterEvent() {}

  @Override
  public void encode(SubjectSegmenterMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public SubjectSegmenterEvent(int i) {}
}
