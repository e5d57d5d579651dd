package geometry;

import androidx.annotation.NonNull;

/**
 * A 3D point.
 */
public abstract class Point3D {

  /**
   * Creates a point from its components.
   */
  @NonNull
  public static Point3D of(float x, float y, float z) {
    // Every point built here is a PointF3D, so it gets bitwise-float equality.
    return new PointF3D(x, y, z);
  }

  public abstract float getX();

  public abstract float getY();

  public abstract float getZ();
}
