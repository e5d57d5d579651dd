/*
 * Immutable float point returned by Point3D.of; equality, hashing and the text form all come from
 * the three coordinates.
 */
package geometry;

/** Value implementation of {@link Point3D}. */
public final class PointF3D extends Point3D {

  public final float x;
  public final float y;
  public final float z;

  public PointF3D(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Point3D) {
      Point3D that = (Point3D) o;
      // Comparing bit patterns instead of using == makes NaN equal NaN and 0.0f differ from -0.0f,
      // matching hashCode; any Point3D with equal coordinates counts as equal.
      return Float.floatToIntBits(x) == Float.floatToIntBits(that.getX())
          && Float.floatToIntBits(y) == Float.floatToIntBits(that.getY())
          && Float.floatToIntBits(z) == Float.floatToIntBits(that.getZ());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Folds in x, y, then z with multiplier 1000003, so swapped coordinates usually hash
    // differently.
    return ((Float.floatToIntBits(x) ^ 0xf4243) * 1000003 ^ Float.floatToIntBits(y)) * 1000003
        ^ Float.floatToIntBits(z);
  }

  @Override
  public final String toString() {
    return new StringBuilder("PointF3D{x=").append(x).append(", y=").append(y).append(", z=")
        .append(z).append("}").toString();
  }

  @Override
  public final float getX() {
    return x;
  }

  @Override
  public final float getY() {
    return y;
  }

  @Override
  public final float getZ() {
    return z;
  }
}
