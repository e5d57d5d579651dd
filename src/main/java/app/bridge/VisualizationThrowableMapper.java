/*
 * Kotlin function that casts its argument to Throwable and returns the result of
 * VisualizationMapActivity.logError.
 */
package app.bridge;

import com.tellevo.file.activity.VisualizationMapActivity;

import kotlin.jvm.functions.Function1;

public final class VisualizationThrowableMapper implements Function1 {
    public VisualizationThrowableMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return VisualizationMapActivity.logError((Throwable) obj);
    }

    public VisualizationThrowableMapper(int i) {
    }
}
