package app.bridge;

import android.graphics.Bitmap;

import com.tellevo.file.activity.ViewerPagerAdapter.ImageLoadTask;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps each Bitmap through ImageLoadTask.scaleDown; any other input fails the cast.
 */
public final class BitmapMapper implements Function {
    public BitmapMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ImageLoadTask.scaleDown((Bitmap) obj);
    }

    public BitmapMapper(int i) {
    }
}
