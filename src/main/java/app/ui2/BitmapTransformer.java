package app.ui2;

import android.graphics.Bitmap;

public final class BitmapTransformer implements imaging.BitmapTransform {
    public BitmapTransformer() {
    }

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        // Every bitmap goes to ImageAdapter.ViewHolder.blurSquare, and its result is returned.
        return ImageAdapter.ViewHolder.blurSquare(bitmap);
    }

    public BitmapTransformer(int marker) {
    }
}
