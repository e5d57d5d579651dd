/*
 * Collects points as interleaved x,y floats and draws them all with one drawPoints call on flush,
 * which then empties the batch for reuse.
 */
package app.text2;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PointBatch {

  public float[] points = new float[128];
  public int count;

  public void addPoint(float x, float y) {
    // Doubles the capacity when the next pair won't fit: 128 floats hold 64 points, and the 65th
    // point grows the array to 256.
    if (points.length < (count + 1) * 2) {
      float[] replacement = new float[points.length << 1];
      System.arraycopy(points, 0, replacement, 0, count * 2);
      points = replacement;
    }
    points[count * 2] = x;
    points[count * 2 + 1] = y;
    count++;
  }

  public void flush(Canvas canvas, Paint paint) {
    if (count == 0) {
      return;
    }
    canvas.drawPoints(points, 0, count * 2, paint);
    count = 0;
  }
}
