package generator;

import android.graphics.Color;

import java.util.Random;

final class Colors {
    private Colors() {
    }

    /** A saturated random colour; alpha 0 means opaque. */
    static int random(Random random, int alpha) {
        float[] hsv = {random.nextInt(360), 0.45f + random.nextFloat() * 0.4f, 0.55f + random.nextFloat() * 0.4f};
        return Color.HSVToColor(alpha <= 0 ? 255 : alpha, hsv);
    }
}
