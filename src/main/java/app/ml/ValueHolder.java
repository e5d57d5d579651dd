/*
 * Final class with no fields, overriding only equals and hashCode.
 */
package app.ml;

import androidx.annotation.Nullable;

public final class ValueHolder {

  @Override
  public final boolean equals(@Nullable Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
