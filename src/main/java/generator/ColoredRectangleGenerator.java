package generator;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/** Random half-transparent rectangles; count 0 picks 10 to 29. */
public class ColoredRectangleGenerator implements Generator {
    private final int count;

    public ColoredRectangleGenerator(int count) {
        this.count = count;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        Paint paint = new Paint();
        int n = count > 0 ? count : 10 + random.nextInt(20);
        for (int i = 0; i < n; i++) {
            paint.setColor(Colors.random(random, 160));
            int x = random.nextInt(Math.max(1, width));
            int y = random.nextInt(Math.max(1, height));
            canvas.drawRect(x, y, x + random.nextInt(Math.max(1, width / 2)), y + random.nextInt(Math.max(1, height / 2)), paint);
        }
    }
}
