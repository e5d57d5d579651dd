package generator;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/** Random coloured lines; count 0 picks 10 to 29. */
public class ColoredLinesGenerator implements Generator {
    private final int count;

    public ColoredLinesGenerator(int count) {
        this.count = count;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int n = count > 0 ? count : 10 + random.nextInt(20);
        for (int i = 0; i < n; i++) {
            paint.setColor(Colors.random(random, 200));
            paint.setStrokeWidth(1 + random.nextInt(8));
            canvas.drawLine(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height)),
                    random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height)), paint);
        }
    }
}
