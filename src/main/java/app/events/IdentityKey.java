/*
 * Declares a final class whose equals and hashCode overrides are themselves marked final.
 */
package app.events;

import androidx.annotation.Nullable;

public final class IdentityKey {
  @Override
  public final boolean equals(@Nullable Object object) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
