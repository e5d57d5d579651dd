package generator;

import android.graphics.Canvas;

import java.util.Random;

/** Paints a random decorative picture (used behind the servers' QR codes). */
public interface Generator {
    void draw(Canvas canvas, int width, int height, Random random);
}
