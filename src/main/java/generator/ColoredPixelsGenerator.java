package generator;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/** A grid of random-coloured squares of pixelSize pixels. */
public class ColoredPixelsGenerator implements Generator {
    private final int pixelSize;

    public ColoredPixelsGenerator(int pixelSize) {
        this.pixelSize = Math.max(1, pixelSize);
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        Paint paint = new Paint();
        for (int y = 0; y < height; y += pixelSize) {
            for (int x = 0; x < width; x += pixelSize) {
                paint.setColor(Colors.random(random, 0));
                canvas.drawRect(x, y, x + pixelSize, y + pixelSize, paint);
            }
        }
    }
}
