package display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Physical sizes of the screen from its pixel densities.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /**
     * Pixels to millimetres along the width (xdpi) or the height (ydpi): 25.4 mm per inch.
     */
    public static float toMillimeters(Context context, int pixels, boolean horizontal) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float dpi = horizontal ? dm.xdpi : dm.ydpi;
        return pixels / dpi * 25.4f;
    }
}
