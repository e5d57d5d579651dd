package generator;

import android.graphics.Canvas;

import java.util.Random;

/** One random colour over the whole picture; a non-zero color is used as is. */
public class FlatColorGenerator implements Generator {
    private final int color;

    public FlatColorGenerator(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        canvas.drawColor(color != 0 ? color : Colors.random(random, 0));
    }
}
