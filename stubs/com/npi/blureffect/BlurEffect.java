// Stand-in for BlurEffectForAndroidDesign's BlurEffect: shrinks a bitmap by a factor, box-blurs it (three passes
// each way, which comes close to a Gaussian blur) and gives it back at the source's size, which the callers crop
// in source coordinates.
package com.npi.blureffect;

import android.content.Context;
import android.graphics.Bitmap;

public final class BlurEffect {
    private BlurEffect() {
    }

    /**
     * @param scale            size the blur works at relative to the source, e.g. 0.2 for a fifth
     * @param radius           blur radius in pixels of the scaled bitmap
     * @param canReuseInBitmap whether the source itself may be blurred when no scaling copy is made
     * @return the blurred bitmap, as large as the source, or null when it can't be made
     */
    public static Bitmap blur(Context context, Bitmap source, float scale, int radius, boolean canReuseInBitmap) {
        if (source == null || source.isRecycled()) return null;
        try {
            int w = Math.max(1, Math.round(source.getWidth() * scale));
            int h = Math.max(1, Math.round(source.getHeight() * scale));
            Bitmap out = Bitmap.createScaledBitmap(source, w, h, true);
            if (!out.isMutable() || (out == source && !canReuseInBitmap)) out = out.copy(Bitmap.Config.ARGB_8888, true);
            if (radius < 1) return sourceSize(out, source);
            int[] px = new int[w * h];
            out.getPixels(px, 0, w, 0, 0, w, h);
            int[] tmp = new int[px.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(px, tmp, w, h, radius, true);
                boxBlur(tmp, px, w, h, radius, false);
            }
            out.setPixels(px, 0, w, 0, 0, w, h);
            return sourceSize(out, source);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap sourceSize(Bitmap out, Bitmap source) {
        if (out.getWidth() == source.getWidth() && out.getHeight() == source.getHeight()) return out;
        return Bitmap.createScaledBitmap(out, source.getWidth(), source.getHeight(), true);
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst, per ARGB channel. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) add(sum, src[start + clamp(i, len) * step], 1);
            for (int i = 0; i < len; i++) {
                dst[start + i * step] = (int) ((sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | (sum[3] / div));
                add(sum, src[start + clamp(i + r + 1, len) * step], 1);
                add(sum, src[start + clamp(i - r, len) * step], -1);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * ((c >>> 24) & 0xff);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
