package app.ui2;

import android.graphics.Bitmap;

public final class BitmapTransformer implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    public BitmapTransformer() {
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        // Every bitmap goes to VideoBucketAdapter.ViewHolder.blurSquare, and its result is returned.
        return VideoBucketAdapter.ViewHolder.blurSquare(bitmap);
    }

    public BitmapTransformer(int marker) {
    }
}
