/*
 * Final class with no fields that overrides equals, taking a nullable parameter, and hashCode.
 */
package app.events;

import androidx.annotation.Nullable;

public final class ModelIdentity {
  @Override
  public final boolean equals(@Nullable Object obj) {
    throw new NullPointerException();
  }

  @Override
  public final int hashCode() {
    throw new NullPointerException();
  }
}
