package geometry;

import java.util.List;

import collect.FrozenList;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

public class Triplet<T> {

  public final FrozenList points;

  @Keep
  public Triplet(@NonNull T first, @NonNull T second, @NonNull T third) {
    // Holds exactly three entries, in constructor argument order.
    points = FrozenList.of(first, second, third);
  }

  @NonNull
  public List<T> getPoints() {
    return points;
  }
}
