/*
 * Wraps a private copy of an android Matrix and exposes its affine entries through named getters
 * and setters, plus point mapping and rotation about the origin. Every accessor goes through
 * getValue or setValue, which share the values scratch array: a read copies all nine entries into
 * it, and a write reads all nine, replaces one and stores them back. The static helpers in
 * MatrixUtils build rotation, scale and skew handling on these accessors.
 */
package cn.talbetor.common;

import android.graphics.Matrix;
import android.graphics.PointF;

public class MatrixWrapper {
    public final float[] values = new float[9];
    public Matrix matrix = new Matrix();

    /**
     * Matrix.set copies the entries, so later changes to m do not reach this wrapper, and the
     * reverse also holds.
     */
    public MatrixWrapper(Matrix m) {
        matrix.set(m);
    }

    @Override
    public String toString() {
        return new StringBuffer("[").append(getScaleX()).append(',')
                .append(getSkewX()).append(',').append(getTranslateX())
                .append("]\n").append("[").append(getSkewY()).append(',')
                .append(getScaleY()).append(',').append(getTranslateY())
                .append("]\n").append("[")
                .append(getValue(matrix, Matrix.MPERSP_0)).append(',')
                .append(getValue(matrix, Matrix.MPERSP_1)).append(',')
                .append(getValue(matrix, Matrix.MPERSP_2)).append(']').toString();
    }

    public float getScaleX() {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    public float getSkewY() {
        return getValue(matrix, Matrix.MSKEW_Y);
    }

    public float getSkewX() {
        return getValue(matrix, Matrix.MSKEW_X);
    }

    public float getScaleY() {
        return getValue(matrix, Matrix.MSCALE_Y);
    }

    /**
     * Overwrites the shared values array on every call, so that array only reflects the most
     * recent read or write; the matrix argument need not be this.matrix.
     */
    public final float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(values);
        return values[whichValue];
    }

    public float getTranslateX() {
        return getValue(matrix, Matrix.MTRANS_X);
    }

    public float getTranslateY() {
        return getValue(matrix, Matrix.MTRANS_Y);
    }

    /**
     * Uses only the affine 2x3 part and ignores the perspective row; with scaleX 2, skewX 0 and
     * translateX 5, the point (1, 3) maps to x = 2 + 0 + 5 = 7.
     */
    public PointF mapPoint(PointF p) {
        float x = p.x * getScaleX() + p.y * getSkewX() + getTranslateX();
        float y = p.x * getSkewY() + p.y * getScaleY() + getTranslateY();
        return new PointF(x, y);
    }

    /**
     * A zero angle leaves the matrix untouched. All six new values are computed from the old ones
     * before any setter runs, because writing scaleX first would change what the later getters
     * return. For 90 degrees, scaleX 1 and skewY 0 become scaleX 0 and skewY 1, and translation
     * (1, 0) becomes (0, 1).
     */
    public void rotate(float radians) {
        if (radians != 0) {
            // Rotate the whole transform, translation included, about the origin
            double cosT = Math.cos(radians);
            double sinT = Math.sin(radians);
            float newScaleX = (float) (getScaleX() * cosT - getSkewY() * sinT);
            float newSkewY = (float) (getScaleX() * sinT + getSkewY() * cosT);
            float newSkewX = (float) (getSkewX() * cosT - getScaleY() * sinT);
            float newScaleY = (float) (getSkewX() * sinT + getScaleY() * cosT);
            float newTransX = (float) (getTranslateX() * cosT - getTranslateY()
                    * sinT);
            float newTransY = (float) (getTranslateX() * sinT + getTranslateY()
                    * cosT);
            setScaleX(newScaleX);
            setSkewY(newSkewY);
            setSkewX(newSkewX);
            setScaleY(newScaleY);
            setTranslateX(newTransX);
            setTranslateY(newTransY);
        }
    }

    /**
     * Reads all nine entries, changes one and writes all nine back, so the perspective entries and
     * every other entry keep their values.
     */
    public final void setValue(Matrix matrix, int whichValue, float newValue) {
        matrix.getValues(values);
        values[whichValue] = newValue;
        matrix.setValues(values);
    }

    public void setScaleX(float v) {
        setValue(matrix, Matrix.MSCALE_X, v);
    }

    public void setSkewY(float v) {
        setValue(matrix, Matrix.MSKEW_Y, v);
    }

    public void setSkewX(float v) {
        setValue(matrix, Matrix.MSKEW_X, v);
    }

    public void setScaleY(float v) {
        setValue(matrix, Matrix.MSCALE_Y, v);
    }

    public void setTranslateX(float v) {
        setValue(matrix, Matrix.MTRANS_X, v);
    }

    public void setTranslateY(float v) {
        setValue(matrix, Matrix.MTRANS_Y, v);
    }
}
