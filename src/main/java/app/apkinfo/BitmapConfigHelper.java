package app.apkinfo;

import android.graphics.Bitmap;

import imageloader.DisplayOptions;
import imageloader.DisplayOptions.DisplayOptionsBuilder;

public final class BitmapConfigHelper {
    /**
     * If both builders are one object, config must precede building.
     */
    public static DisplayOptions createRequest(DisplayOptionsBuilder dRequestBuilder, Bitmap.Config config, DisplayOptionsBuilder request) {
        dRequestBuilder.setBitmapConfig(config);
        return new DisplayOptions(request);
    }
}
