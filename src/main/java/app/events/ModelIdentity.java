package app.events;

import annotations.MaybeNull;

/**
 * Final, so no subclass can override equals or hashCode.
 */
public final class ModelIdentity {
  @Override
  public final boolean equals(@MaybeNull Object obj) {
    throw new NullPointerException();
  }

  @Override
  public final int hashCode() {
    throw new NullPointerException();
  }
}
