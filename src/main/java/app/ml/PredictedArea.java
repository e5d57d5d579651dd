/*
 * Bounding box of four float coordinates, a ZoomStrategy whose confidence score is fixed at 0.
 * equals accepts any ZoomStrategy whose four coordinate getters match bit for bit, and hashCode
 * mixes the same four values, so equal boxes hash alike.
 */
package app.ml;

public final class PredictedArea extends ZoomStrategy {
  public final float xMin;
  public final float yMin;
  public final float xMax;
  public final float yMax;

  // The last argument is not stored; the confidence score is always 0.
  public PredictedArea(float xMin, float yMin, float xMax, float yMax, float ignore) {
    this.xMin = xMin;
    this.yMin = yMin;
    this.xMax = xMax;
    this.yMax = yMax;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ZoomStrategy) {
      ZoomStrategy predictedArea = (ZoomStrategy) o;
      // floatToIntBits makes NaN equal to NaN and 0.0F unequal to -0.0F, unlike the == operator on
      // floats.
      return Float.floatToIntBits(xMin) == Float.floatToIntBits(predictedArea.getXMin())
          && Float.floatToIntBits(yMin) == Float.floatToIntBits(predictedArea.getYMin())
          && Float.floatToIntBits(xMax) == Float.floatToIntBits(predictedArea.getXMax())
          && Float.floatToIntBits(yMax) == Float.floatToIntBits(predictedArea.getYMax())
          && Float.floatToIntBits(0.0F)
          == Float.floatToIntBits(0.0F);
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Starts from xMin's bits XOR 1000003, then for each later coordinate multiplies by 1000003
    // and XORs in its bits, in the order equals compares; int overflow wraps silently.
    return (((((((Float.floatToIntBits(xMin) ^ 1000003) * 1000003 ^ Float.floatToIntBits(yMin))
                        * 1000003
                        ^ Float.floatToIntBits(xMax))
                    * 1000003
                    ^ Float.floatToIntBits(yMax))
                * 1000003)
            ^ Float.floatToIntBits(0.0F)));
  }

  @Override
  public final String toString() {
    // The confidence score is written as the literal 0.0 rather than read from getConfidenceScore.
    StringBuilder sb =
        new StringBuilder("PredictedArea{xMin=").append(xMin).append(", yMin=").append(yMin)
          .append(", xMax=").append(xMax).append(", yMax=").append(yMax)
          .append(", confidenceScore=0.0}");
    String string = sb.toString();
    return string;
  }

  @Override
  public final float getXMin() {
    return xMin;
  }

  @Override
  public final float getYMin() {
    return yMin;
  }

  @Override
  public final float getXMax() {
    return xMax;
  }

  @Override
  public final float getYMax() {
    return yMax;
  }

  @Override
  public final float getConfidenceScore() {
    return 0F;
  }
}
