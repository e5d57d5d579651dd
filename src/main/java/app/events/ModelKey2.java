/*
 * Final class with no fields that overrides hashCode and equals, whose parameter is nullable.
 */
package app.events;

import androidx.annotation.Nullable;

public final class ModelKey2 {
  @Override
  public final boolean equals(@Nullable Object object) {
    throw new NullPointerException();
  }

  @Override
  public final int hashCode() {
    throw new NullPointerException();
  }
}
