/*
 * Kotlin one-argument function that casts its argument to Throwable and returns the result of
 * ImageViewerActivity.printError.
 */
package app.bridge;

import com.tellevo.file.activity.ImageViewerActivity;

import kotlin.jvm.functions.Function1;

public final class ImageViewerThrowableHandler implements Function1 {
    public ImageViewerThrowableHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ImageViewerActivity.printError((Throwable) obj);
    }

    public ImageViewerThrowableHandler(int i) {
    }
}
