package app.bridge;

import com.tellevo.file.activity.VisualizationMapActivity;

import app.function.ErrorFunction;

/**
 * Hands the Throwable to VisualizationMapActivity.logError and returns its result unchanged.
 */
public final class VisualizationThrowableMapper implements ErrorFunction {
    public VisualizationThrowableMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return VisualizationMapActivity.logError((Throwable) obj);
    }

    public VisualizationThrowableMapper(int i) {
    }
}
