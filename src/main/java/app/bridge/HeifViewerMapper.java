package app.bridge;

import com.tellevo.file.activity.HEIFViewerActivity;

import app.reactive.ThrowingFunction;

/**
 * Maps a String through HEIFViewerActivity.decodeDataUrl; other input fails the cast.
 */
public final class HeifViewerMapper implements ThrowingFunction {
    public HeifViewerMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return HEIFViewerActivity.decodeDataUrl((String) obj);
    }

    public HeifViewerMapper(int i) {
    }
}
