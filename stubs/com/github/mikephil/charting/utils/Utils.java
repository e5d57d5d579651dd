// Stand-in for MPAndroidChart 3.1's Utils: the constants and dp conversion the charts use.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    public static final float FDEG2RAD = (float) (Math.PI / 180.0);

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
