/*
 * Passes each recognition input to a list of handlers, which holds one Recognizer when the options
 * are enabled and stays empty otherwise.
 */
package app.ml;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CompositeHandler implements InputHandler {
  @KeepForReflection public final List handlers = new ArrayList<>();

  public CompositeHandler(Context ctx, RecognitionOptions opts) {
    // The enabled state is read once, at construction.
    if (opts.isEnabled()) { ((ArrayList) this.handlers).add(new Recognizer(ctx, opts)); }
  }

  // Forwards the input to every registered handler.
  @Override
  public final void handle(RecognitionInput options) {
    for (InputHandler handler : (List<InputHandler>) this.handlers) { handler.handle(options); }
  }
}
