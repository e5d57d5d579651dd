package geometry;

import java.util.List;

import collect.FrozenList;

import annotation.NonNull;

import keep.Keep2;

public class Triplet<T> {

  public final FrozenList points;

  @Keep2
  public Triplet(@NonNull T first, @NonNull T second, @NonNull T third) {
    // Holds exactly three entries, in constructor argument order.
    points = FrozenList.of(first, second, third);
  }

  @NonNull
  public List<T> getPoints() {
    return points;
  }
}
