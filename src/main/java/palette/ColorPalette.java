package palette;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The main colour of a bitmap: the most frequent colour after reducing each channel to 5 bits,
 * counted over a scaled-down copy. Builder.generate works on a background thread and answers on
 * the main thread.
 */
public class ColorPalette {
    public final Integer dominantColor;

    public ColorPalette(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    /** The dominant colour, or defaultColor when the bitmap had no opaque pixel. */
    public int getColor(int defaultColor) {
        return dominantColor != null ? dominantColor : defaultColor;
    }

    public interface OnGeneratedListener {
        void onGenerated(ColorPalette palette);
    }

    public static class Builder {
        public final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public ColorPalette generate() {
            Bitmap small = bitmap;
            int maxEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxEdge > 100) {
                float scale = 100f / maxEdge;
                small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), false);
            }
            int[] pixels = new int[small.getWidth() * small.getHeight()];
            small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());
            Map<Integer, Integer> counts = new HashMap<>();
            Integer best = null;
            int bestCount = 0;
            for (int pixel : pixels) {
                if ((pixel >>> 24) < 128) {
                    continue;
                }
                int key = pixel & 0xF8F8F8;
                int count = counts.merge(key, 1, Integer::sum);
                if (count > bestCount) {
                    bestCount = count;
                    best = key | 0xFF000000;
                }
            }
            return new ColorPalette(best);
        }

        public void generate(OnGeneratedListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                ColorPalette palette = generate();
                main.post(() -> listener.onGenerated(palette));
            }).start();
        }
    }
}
