// Stand-in for BlurEffectForAndroidDesign's BlurHelper: the same blur as BlurEffect.blur.
package com.npi.blureffect;

import android.content.Context;
import android.graphics.Bitmap;

public final class BlurHelper {
    private BlurHelper() {
    }

    public static Bitmap blur(Context context, Bitmap source, float scale, int radius, boolean canReuseInBitmap) {
        return BlurEffect.blur(context, source, scale, radius, canReuseInBitmap);
    }
}
