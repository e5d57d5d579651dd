package app.request;

import java.io.IOException;
import operation.Operation;
import schema.SchemaModule;

/**
 * Runs an operation created from the given builder
 * against the given schema module.
 */
public final class MetadataResult {
  public static Object send(
      final Operation.Builder builder,
      final SchemaModule host
  )
    throws IOException
  {
    // A new runner is made per call; any IOException propagates.
    var runnable = new Operation.Runner<>(builder);
    return runnable.run(host);
  }
}
