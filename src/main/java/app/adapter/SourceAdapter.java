/*
 * Adapts a Loader to Converter2: convert ignores its argument and returns whatever the wrapped
 * loader's load() yields.
 */
package app.adapter;

import app.loader.Loader;

import app.conversion.Converter2;
import app.conversion.Result;

public final class SourceAdapter implements Converter2 {
  public final Loader source;

  public SourceAdapter(Loader source) {
    this.source = source;
  }

  @Override
  public final Result convert(Object result) {
    return this.source.load();
  }
}
