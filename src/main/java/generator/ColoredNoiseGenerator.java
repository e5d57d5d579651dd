package generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/** Every pixel a random colour. */
public class ColoredNoiseGenerator implements Generator {
    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(noise, 0, 0, null);
        noise.recycle();
    }
}
