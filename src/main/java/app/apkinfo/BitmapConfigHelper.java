package app.apkinfo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import imageloader.DisplayOptions.DisplayOptionsBuilder;

public final class BitmapConfigHelper {
    /**
     * If both builders are one object, config must precede building.
     */
    public static DisplayImageOptions createRequest(DisplayOptionsBuilder dRequestBuilder, Bitmap.Config config, DisplayOptionsBuilder request) {
        dRequestBuilder.setBitmapConfig(config);
        return new DisplayImageOptions(request);
    }
}
