package app.bridge;

import com.tellevo.file.activity.ImageViewerActivity;

import app.function.ErrorFunction;

/**
 * Hands the Throwable to ImageViewerActivity.printError and returns its result.
 */
public final class ImageViewerThrowableHandler implements ErrorFunction {
    public ImageViewerThrowableHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ImageViewerActivity.printError((Throwable) obj);
    }

    public ImageViewerThrowableHandler(int i) {
    }
}
