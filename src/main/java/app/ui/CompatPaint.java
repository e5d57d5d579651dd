/*
 * Paint subclass whose constructors can also install a PorterDuff transfer mode, and whose
 * setAlpha clamps alpha to 0..255. Below API level 30 the clamped alpha is written into the top
 * byte of the colour instead of going through Paint.setAlpha. setTextLocales ignores the locales.
 */
package app.ui;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import com.airbnb.lottie.utils.MiscUtils;

public class CompatPaint extends Paint {

    public CompatPaint() {
        super();
    }

    public CompatPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint(int flags) {
        super(flags);
    }

    /**
     * Both arguments are ignored and the paint keeps default flags.
     */
    public CompatPaint(int first, int second) {
    }

    // Only the flags are used; the other arguments are ignored.
    public CompatPaint(int flags, int second, int third) {
        super(flags);
    }

    @Override
    public void setAlpha(int alpha) {
        if (Build.VERSION.SDK_INT < 30) {
            // replace the alpha byte of the current colour
            int color = getColor();
            // Example: alpha 300 clamps to 255, so colour 0x3300FF00 becomes 0xFF00FF00.
            setColor(MiscUtils.clamp(alpha, 0, 255) << 24 | color & 0xffffff);
        } else {
            super.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        }

    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // no-op
    }

}
