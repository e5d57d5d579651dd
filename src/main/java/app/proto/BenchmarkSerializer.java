/*
 * Declares the field descriptors for a Benchmark message, name, stages and runMiniBenchmark with
 * tags 1, 2 and 3, and a shared INSTANCE encoder. Each static block pairs a named FieldDescriptor
 * builder with an ArrayFinder carrying its tag and passes both to DescriptorFactory.create.
 */
package app.proto;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class BenchmarkSerializer implements ObjectEncoder {

  public static final FieldDescriptor NAME_FIELD;
  public static final FieldDescriptor STAGES_FIELD;
  public static final FieldDescriptor RUN_MINI_BENCHMARK_FIELD;
  static {
    FieldDescriptor.Builder fd =
        FieldDescriptor.builder("name");
    ArrayFinder fo = new ArrayFinder();
    // The tag gives name field number 1; stages and runMiniBenchmark take 2 and 3 below.
    fo.tag = 1;
    NAME_FIELD = DescriptorFactory.create(fo,
        fd);
  }
  static {
    FieldDescriptor.Builder fd =
        FieldDescriptor.builder("stages");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 2;
    STAGES_FIELD = DescriptorFactory.create(fo,
        fd);
  }
  static {
    FieldDescriptor.Builder fd =
        FieldDescriptor.builder("runMiniBenchmark");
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
    ObjectEncoderContext cxt =
        (ObjectEncoderContext) context;
    throw null;
  }

  /**
   * Static initializers run in textual order, so all three descriptors exist before INSTANCE is
   * constructed.
   */
  public static final BenchmarkSerializer INSTANCE = new BenchmarkSerializer();
}
