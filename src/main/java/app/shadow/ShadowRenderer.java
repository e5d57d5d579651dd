/*
 * Draws soft drop shadows in two ways. ShadowBuilder paints a rounded rectangle with a downward
 * key shadow and an ambient shadow into a square bitmap sized to hold the blur. ShadowRenderer
 * blurs the alpha of an existing bitmap and stamps it twice, in place and shifted down, then draws
 * the bitmap over it. In both, blur and offset grow linearly with an elevation value, and the
 * alphas are 30 for ambient and 61 for key.
 */
package app.shadow;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class ShadowRenderer {
    /**
     * Blur radius per elevation unit, about 1/96: an elevation of 96 gives a blur of 1.
     */
    public static final float BLUR_SCALE = 0.010416667F;
    public static final boolean ENABLED = true;
    public static final int INNER_ALPHA = 30;
    /**
     * Downward shift of the key shadow per elevation unit, about 1/48: an elevation of 48 moves it
     * by 1.
     */
    public static final float OFFSET_SCALE = 0.020833334F;
    public static final int OUTER_ALPHA = 61;
    public static final float HALF = 0.5F;
    public final BlurMaskFilter blurFilter;
    public final Paint drawPaint;
    public final Paint maskPaint;
    public final int radius;

    public static class ShadowBuilder {
        public final int color;
        public float cornerRadius;
        public final RectF bounds = new RectF();
        public int shadowAlpha = 30;
        public int keyAlpha = 61;
        public float shadowOffsetY;
        public float shadowRadius;

        public ShadowBuilder(int color) {
            this.color = color;
        }

        public Bitmap createBitmap(int width, int height) {
            // A corner radius of half the height rounds the short ends fully.
            return renderShadow(width, height, height / 2.0f);
        }

        // Draws the rounded rectangle with its shadow, centred in a square bitmap big enough for the shadow.
        public Bitmap renderShadow(int width, int height, float radius) {
            cornerRadius = radius;
            // Half the side of the square: the larger of half the width plus blur, and corner
            // radius plus blur plus downward offset. Example: width 100, height 40, elevation 48
            // give shadowRadius 2 and offset 3, so max is max(52, 25) = 52, the bounds move to (2,
            // 32) and the bitmap is 104 by 104.
            int max = Math.max(Math.round((((float) width) / 2.0f) + shadowRadius), Math.round((shadowRadius + cornerRadius) + shadowOffsetY));
            this.bounds.set(0.0f, 0.0f, (float) width, (float) height);
            this.bounds.offsetTo(((float) max) - (((float) width) / 2.0f), ((float) max) - (((float) height) / 2.0f));
            int size = max * 2;
            return AppHolder.createBitmap(size, size, this::drawShadow);
        }

        public void drawShadow(Canvas canvas) {
            // Flag 3 combines anti-aliasing and bitmap filtering.
            Paint paint = new Paint(3);
            paint.setColor(this.color);
            // The first pass draws the key shadow shifted down by shadowOffsetY with keyAlpha; the
            // second adds an unshifted ambient shadow with shadowAlpha.
            paint.setShadowLayer(this.shadowRadius, 0.0f, this.shadowOffsetY, Charsets.withAlpha(Color.BLACK, this.keyAlpha));
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, paint);
            paint.setShadowLayer(this.shadowRadius, 0.0f, 0.0f, Charsets.withAlpha(Color.BLACK, this.shadowAlpha));
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, paint);
            // a translucent fill would let the shadow show through, so clear the shape and draw it again
            if (Color.alpha(this.color) < 255) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.clearShadowLayer();
                paint.setColor(Color.BLACK);
                canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, paint);
                paint.setXfermode(null);
                paint.setColor(this.color);
                canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, paint);
            }
        }

        public ShadowBuilder setElevation(int elevation) {
            // Example: elevation 48 gives blur radius 2 and offset 3.
            this.shadowRadius = (((float) elevation) * 1.0f) / 24.0f;
            this.shadowOffsetY = (((float) elevation) * 1.0f) / 16.0f;
            return this;
        }
    }

    /**
     * The elevation is kept in radius and fixes this renderer's blur; both paints are reused by
     * every draw call.
     */
    public ShadowRenderer(int elevation) {
        this.radius = elevation;
        this.maskPaint = new Paint(3);
        this.drawPaint = new Paint(3);
        this.blurFilter = new BlurMaskFilter(BLUR_SCALE * ((float) elevation), BlurMaskFilter.Blur.NORMAL);
    }

    /**
     * Returns a factor below 1 when the smallest of left, right and top is under BLUR_SCALE or
     * bottom is under 0.03125, otherwise 1. Example: a minimum of 0 gives 0.48958334 / 0.5 ≈
     * 0.979, and a bottom of 0 caps it at 0.46875 / 0.5 = 0.9375.
     */
    public static float computeScale(RectF rect) {
        float f = 1.0f;
        float min = Math.min(Math.min(rect.left, rect.right), rect.top);
        if (min < BLUR_SCALE) {
            f = 0.48958334f / (0.5f - min);
        }
        if (rect.bottom < 0.03125f) {
            return Math.min(f, 0.46875f / (0.5f - rect.bottom));
        }
        return f;
    }

    /**
     * Synchronized because maskPaint and drawPaint are shared, and each call changes their mask
     * filter and alpha.
     */
    public synchronized void drawBlurredShadow(Bitmap bitmap, BlurMaskFilter blurMaskFilter, int ambientAlpha, int keyAlpha, Canvas canvas) {
        int[] offset = new int[2];
        this.maskPaint.setMaskFilter(blurMaskFilter);
        // extractAlpha applies the blur and writes into offset where the blurred mask sits
        // relative to the bitmap.
        Bitmap shadow = bitmap.extractAlpha(this.maskPaint, offset);
        this.drawPaint.setAlpha(ambientAlpha);
        canvas.drawBitmap(shadow, (float) offset[0], (float) offset[1], this.drawPaint);
        this.drawPaint.setAlpha(keyAlpha);
        float x = (float) offset[0];
        float y = (float) offset[1];
        int elevation = this.radius;
        // The key copy is shifted down by elevation times OFFSET_SCALE, so an elevation of 96
        // moves it 2 pixels.
        canvas.drawBitmap(shadow, x, y + (((float) elevation) * OFFSET_SCALE), this.drawPaint);
        // Alpha goes back to full so the bitmap itself is drawn opaque over both shadow copies.
        this.drawPaint.setAlpha(255);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.drawPaint);
    }

    public synchronized void draw(Bitmap bitmap, Canvas canvas) {
        // 30 and 61 equal INNER_ALPHA and OUTER_ALPHA.
        drawBlurredShadow(bitmap, this.blurFilter, 30, 61, canvas);
    }
}
