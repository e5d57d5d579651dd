package generator;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/** Random half-transparent circles; count 0 picks 10 to 29. */
public class ColoredCirclesGenerator implements Generator {
    private final int count;

    public ColoredCirclesGenerator(int count) {
        this.count = count;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int n = count > 0 ? count : 10 + random.nextInt(20);
        int max = Math.max(2, Math.min(width, height) / 2);
        for (int i = 0; i < n; i++) {
            paint.setColor(Colors.random(random, 160));
            canvas.drawCircle(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height)),
                    1 + random.nextInt(max), paint);
        }
    }
}
