/*
 * Kotlin function that casts its argument to File and returns
 * VisualizationMapActivity.buildSizeMap for it.
 */
package app.bridge;

import com.tellevo.file.activity.VisualizationMapActivity;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class VisualizationFileMapper implements Function1 {
    public VisualizationFileMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return VisualizationMapActivity.buildSizeMap((File) obj);
    }

    public VisualizationFileMapper(int i) {
    }
}
