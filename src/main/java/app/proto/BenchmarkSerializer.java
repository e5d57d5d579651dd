package app.proto;

import java.io.IOException;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;

public final class BenchmarkSerializer implements EventEncoder {

  /**
   * Tags number the fields in declaration order: name is 1, stages is 2, runMiniBenchmark is 3.
   */
  public static final Descriptors NAME_FIELD;
  public static final Descriptors STAGES_FIELD;
  public static final Descriptors RUN_MINI_BENCHMARK_FIELD;
  static {
    Descriptors.FieldDescriptor fd =
        new Descriptors.FieldDescriptor("name");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 1;
    NAME_FIELD = DescriptorFactory.create(fo,
        fd);
  }
  static {
    Descriptors.FieldDescriptor fd =
        new Descriptors.FieldDescriptor("stages");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 2;
    STAGES_FIELD = DescriptorFactory.create(fo,
        fd);
  }
  static {
    Descriptors.FieldDescriptor fd =
        new Descriptors.FieldDescriptor("runMiniBenchmark");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 3;
    RUN_MINI_BENCHMARK_FIELD = DescriptorFactory.create(fo,
        fd);
  }

  public BenchmarkSerializer() {
  }

  public BenchmarkSerializer(int i) {
  }

  @Override
  public final void encode(Object value, Object context)
      throws IOException {
    Benchmark struct = (Benchmark) value;
    EncodingContext cxt =
        (EncodingContext) context;
    throw null;
  }

  /**
   * Declared after the static blocks, so all three descriptors exist before the shared instance is
   * created.
   */
  public static final BenchmarkSerializer INSTANCE = new BenchmarkSerializer();
}
