/*
 * Abstract base that holds a ByteScanner source plus size, offset and alpha state for subclasses
 * that render into a Bitmap.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import decode.ByteScanner;
import decode.ByteWriter;

public abstract class BitmapRenderer<R extends ByteScanner, W extends ByteWriter> {
    /**
     * Both rectangles are final, so subclasses change their contents rather than replace them.
     */
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    public final R source;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int alpha;

    public BitmapRenderer(R source) {
        this.source = source;
    }

    public abstract Bitmap render(Canvas canvas, Paint paint, int sampleSize, Bitmap src, W target);
}
