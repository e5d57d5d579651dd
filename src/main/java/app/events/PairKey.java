/*
 * Declares a final class that overrides both equals and hashCode as final methods.
 */
package app.events;

import androidx.annotation.Nullable;

public final class PairKey {
  @Override
  public final boolean equals(@Nullable Object object) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
