package cn.talbetor.common;

import android.graphics.PointF;

/**
 * Helpers to read and set rotation, scale and skew of a {@link MatrixWrapper}.
 */
public class MatrixUtils {

    public static float getRotationDegrees(MatrixWrapper matrix) {
        return (float) (getRotationRadians(matrix) * (180.0 / Math.PI));
    }

    public static float getRotation(MatrixWrapper matrix) {
        return getRotationRadians(matrix);
    }

    public static float getScaleX(MatrixWrapper matrix) {
        // Length of the first column: scaleX 3 and skewY 4 give 5.
        return (float) Math.sqrt(matrix.getScaleX() * matrix.getScaleX()
                + matrix.getSkewY() * matrix.getSkewY());
    }

    public static float getScaleY(MatrixWrapper matrix) {
        // Length of the second column.
        return (float) Math.sqrt(matrix.getSkewX() * matrix.getSkewX()
                + matrix.getScaleY() * matrix.getScaleY());
    }

    public static float getSkewXDegrees(MatrixWrapper matrix) {
        return (float) ((180.0 / Math.PI) * Math.atan2(-matrix.getSkewX(),
                matrix.getScaleY()));
    }

    public static float getSkewXRadians(MatrixWrapper matrix) {
        // Angle of the second column from the y axis. skewX is negated so that a pure rotation
        // gives the same angle as getRotationRadians.
        return (float) Math.atan2(-matrix.getSkewX(), matrix.getScaleY());
    }

    public static float getSkewYDegrees(MatrixWrapper matrix) {
        return (float) ((180.0 / Math.PI) * Math.atan2(matrix.getSkewY(),
                matrix.getScaleX()));
    }

    public static float getRotationRadians(MatrixWrapper matrix) {
        // Angle of the first column, in (-π, π].
        return (float) Math.atan2(matrix.getSkewY(), matrix.getScaleX());
    }

    /**
     * Align a point from the concatenated matrix and align it with a given
     * point by adjusting the translation.
     *
     * @param internalPoint Point to use.
     * @param externalPoint Point to align with.
     */
    public static void alignPoint(MatrixWrapper matrix,
            PointF internalPoint, PointF externalPoint) {
        PointF mappedPoint = matrix.mapPoint(internalPoint);
        // Translation adds straight onto every mapped point, so shifting it by the gap moves
        // internalPoint exactly onto externalPoint.
        float dx = externalPoint.x - mappedPoint.x;
        float dy = externalPoint.y - mappedPoint.y;
        matrix.setTranslateX(matrix.getTranslateX() + dx);
        matrix.setTranslateY(matrix.getTranslateY() + dy);
    }

    public static void rotateAroundXY(MatrixWrapper matrix,
            float x, float y, float degrees) {
        // Move the pivot to the origin, rotate everything, then move back. The result turns about
        // (x, y) in output coordinates.
        matrix.setTranslateX(matrix.getTranslateX() - x);
        matrix.setTranslateY(matrix.getTranslateY() - y);
        matrix.rotate((float) (degrees * (Math.PI / 180)));
        matrix.setTranslateX(matrix.getTranslateX() + x);
        matrix.setTranslateY(matrix.getTranslateY() + y);
    }

    public static void rotateAroundMappedPoint(MatrixWrapper matrix,
            float x, float y, float degrees) {
        // The pivot is (x, y) mapped through the current matrix, so that source point stays where
        // it currently maps.
        PointF temp = matrix.mapPoint(new PointF(x, y));
        matrix.setTranslateX(matrix.getTranslateX() - temp.x);
        matrix.setTranslateY(matrix.getTranslateY() - temp.y);
        matrix.rotate((float) (degrees * (Math.PI / 180)));
        matrix.setTranslateX(matrix.getTranslateX() + temp.x);
        matrix.setTranslateY(matrix.getTranslateY() + temp.y);
    }

    /**
     * Set the rotation composite to the matrix. Note: this will potentially
     * conflict with skewX/Y.
     *
     * @param degrees Degrees to set.
     */
    public static void setRotationDegrees(MatrixWrapper matrix, float degrees) {
        setRotationRadians(matrix, (float) (degrees * (Math.PI / 180)));
    }

    /**
     * Set the rotation composite to the matrix. Note: this will potentially
     * conflict with skewX/Y.
     *
     * @param radians Radians to set.
     */
    public static void setRotationRadians(MatrixWrapper matrix,
            float radians) {
        // Read before any change. Shifting the skew angle by the same delta keeps the angle
        // between the two columns, then the first column gets the new angle.
        float current = getRotationRadians(matrix);
        // Perform delta on existing skew as rotation is just a composite
        setSkewXRadians(matrix, getSkewXRadians(matrix) + radians
                - current);
        // Set the rotation
        setSkewYRadians(matrix, radians);
    }

    /**
     * Set the scale X.
     *
     * @param scale Scale to set.
     */
    public static void setScaleX(MatrixWrapper matrix, float scale) {
        float current = getScaleX(matrix);
        if (current != 0) {
            // Scaling both entries by the same factor keeps the column's angle.
            float m = scale / current;
            matrix.setScaleX(matrix.getScaleX() * m);
            matrix.setSkewY(matrix.getSkewY() * m);
        } else { // Start over
            // A zero-length column has no direction. Math.atan2(0, 0) is 0, so the column is
            // rebuilt as (scale, 0).
            double skewRad = getRotationRadians(matrix);
            matrix.setScaleX((float) Math.cos(skewRad) * scale); // Sx = cos
            matrix.setSkewY((float) Math.sin(skewRad) * scale); // Hy = sin
        }
    }

    /**
     * Set the scale Y.
     *
     * @param scale Scale Y to set.
     */
    public static void setScaleY(MatrixWrapper matrix, float scale) {
        float current = getScaleY(matrix);
        if (current != 0) {
            float m = scale / current;
            matrix.setSkewX(matrix.getSkewX() * m);
            matrix.setScaleY(matrix.getScaleY() * m);
        } else { // Start over
            // Same rebuild for the second column: skewX becomes 0 and scaleY becomes scale.
            double skewRad = getSkewXRadians(matrix);
            matrix.setSkewX((float) -Math.sin(skewRad) * scale); // Hx = -sin
            matrix.setScaleY((float) Math.cos(skewRad) * scale); // Sy = cos
        }
    }

    /**
     * Set the skewX.
     *
     * @param degrees Degrees to set.
     */
    public static void setSkewXDegrees(MatrixWrapper matrix,
            float degrees) {
        setSkewXRadians(matrix, (float) (degrees * (Math.PI / 180)));
    }

    /**
     * Set the skewX.
     *
     * @param radians Radians to set.
     */
    public static void setSkewXRadians(MatrixWrapper matrix,
            float radians) {
        float curScale = getScaleY(matrix);
        // Keeps the second column's length and sets only its angle.
        matrix.setSkewX((float) (Math.sin(radians) * -curScale));
        matrix.setScaleY((float) (Math.cos(radians) * curScale));
    }

    /**
     * Set the skewY. If not tweaked, scale and rotate can override each other.
     *
     * @param degrees Degrees to set.
     */
    public static void setSkewYDegrees(MatrixWrapper matrix,
            float degrees) {
        setSkewYRadians(matrix, (float) (degrees * (Math.PI / 180)));
    }

    /**
     * Set the skewY. If not tweaked, scale and rotate can override each other.
     *
     * @param radians Radians to set.
     */
    public static void setSkewYRadians(MatrixWrapper matrix, float radians) {
        double curScale = getScaleX(matrix);
        // Keeps the first column's length and sets its angle, which getRotationRadians reads back
        // as the rotation.
        matrix.setScaleX((float) (Math.cos(radians) * curScale)); // Sx = cos
                                                                    // * scaleX
        matrix.setSkewY((float) (Math.sin(radians) * curScale)); // Hy = sin *
                                                                    // scaleX
    }
}
