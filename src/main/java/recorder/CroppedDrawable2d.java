/*
 * Supplies a textured quad whose texture coordinates sample only a sub-rectangle of the source, so
 * the drawn image appears cropped. Each setter checks a fraction and marks the coordinates dirty.
 * On the next call, getTexCoordArray rebuilds its own direct buffer from the base coordinates,
 * then returns that cached buffer unchanged until another setter runs.
 */
package recorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import gles.Drawable2d;
import format.TextFormatter;

/**
 * A {@link Drawable2d} whose texture coordinates are replaced by the crop fractions
 * cropLeft, cropRight, cropTop and cropBottom, each in the range [0, 1].
 * The cropped coordinates are rebuilt lazily after a crop value changes.
 */
public class CroppedDrawable2d extends Drawable2d {

    public static final int BYTES_PER_FLOAT = 4;

    public static final String TAG = "CroppedDrawable2d";

    public float cropBottom;
    public float cropLeft;
    public float cropRight;
    public float cropTop;
    /**
     * Starts true so the first getTexCoordArray call builds the buffer even while every crop is
     * still zero.
     */
    public boolean dirty;
    public FloatBuffer texCoordBuffer;

    public CroppedDrawable2d(final Shape shape) {
        super(shape);
        cropBottom = 0.0f;
        cropLeft = 0.0f;
        cropRight = 0.0f;
        cropTop = 0.0f;
        dirty = true;
    }

    @Override
    public FloatBuffer getTexCoordArray() {
        if (dirty) {
            final FloatBuffer reference = texCoordArray;
            final int capacity = reference.capacity();
            if (texCoordBuffer == null) {
                // Allocated only on first use and sized from the base array's capacity, as a
                // direct buffer in native byte order as OpenGL ES vertex data expects.
                texCoordBuffer = ByteBuffer.allocateDirect(BYTES_PER_FLOAT * capacity).
                        order(ByteOrder.nativeOrder()).
                        asFloatBuffer();
            }
            final FloatBuffer buffer = texCoordBuffer;
            for (int index = 0; index < capacity; index++) {
                float value = reference.get(index);
                // Even indices 0, 2, 4 and 6 are x and odd ones are y of four vertices. x becomes
                // cropLeft or 1 - cropRight, and y becomes cropBottom or 1 - cropTop. Example:
                // cropLeft 0.1 and cropRight 0.2 give x values of 0.1 and 0.8. Entries past index
                // 7 are copied unchanged.
                if (index == 0 || index == 4) {
                    value = cropLeft;
                } else if (index == 2 || index == 6) {
                    value = 1.0f - cropRight;
                } else if (index == 1 || index == 3) {
                    value = cropBottom;
                } else if (index == 5 || index == 7) {
                    value = 1.0f - cropTop;
                }
                buffer.put(index, value);
            }
            dirty = false;
        }
        return texCoordBuffer;
    }

    public float getCropBottom() {
        return cropBottom;
    }

    public void setCropBottom(final float value) {
        // Only this one value is checked, inclusive of 0 and 1, and the other three setters repeat
        // the same rule.
        if (value < 0.0f || value > 1.0f) {
            throw new RuntimeException(
                    TextFormatter.format("invalid crop ", value));
        }
        cropBottom = value;
        dirty = true;
    }

    public void setCropLeft(final float value) {
        if (value < 0.0f || value > 1.0f) {
            throw new RuntimeException(
                    TextFormatter.format("invalid crop ", value));
        }
        cropLeft = value;
        dirty = true;
    }

    public void setCropRight(final float value) {
        if (value < 0.0f || value > 1.0f) {
            throw new RuntimeException(
                    TextFormatter.format("invalid crop ", value));
        }
        cropRight = value;
        dirty = true;
    }

    public void setCropTop(final float value) {
        if (value < 0.0f || value > 1.0f) {
            throw new RuntimeException(
                    TextFormatter.format("invalid crop ", value));
        }
        cropTop = value;
        dirty = true;
    }

}
