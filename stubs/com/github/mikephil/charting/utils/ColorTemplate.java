// Stand-in for MPAndroidChart 3.1's ColorTemplate: the "no colour" marker and the holo blue.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /** Marks a colour that is not drawn. */
    public static final int COLOR_NONE = 0x00112233;

    private ColorTemplate() {
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
