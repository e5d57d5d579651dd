/*
 * Sets the given Bitmap.Config on the first builder and returns whatever the third builder builds.
 */
package app.apkinfo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class BitmapConfigHelper {
    public static DisplayImageOptions createRequest(DisplayImageOptions.Builder dRequestBuilder, Bitmap.Config config, DisplayImageOptions.Builder request) {
        dRequestBuilder.bitmapConfig(config);
        return request.build();
    }
}
