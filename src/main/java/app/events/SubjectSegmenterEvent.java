package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class SubjectSegmenterEvent implements EventEncoder<SubjectSegmenterMessage> {
  public static final SubjectSegmenterEvent INSTANCE = new SubjectSegmenterEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    // Here errorCode takes tag 1, ahead of the options field at tag 2. This is the reverse of the
    // encoders that list options first.
    FieldSpec.Builder errorCode = new FieldSpec.Builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    FieldSpec.Builder subjectSegmenterOptions =
        DescriptorChain.then(errorCodeTag, errorCode, "subjectSegmenterOptions");
    ProtobufTag subjectSegmenterOptionsTag = new ProtobufTag();
    subjectSegmenterOptionsTag.tag = 2;
    DescriptorChainTail.finish(subjectSegmenterOptionsTag, subjectSegmenterOptions);
  }

  public SubjectSegmenterEvent() {}

  @Override
  public void encode(SubjectSegmenterMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public SubjectSegmenterEvent(int i) {}
}
