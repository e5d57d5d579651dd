package app.bridge;

import com.tellevo.file.activity.DownloadSelectActivity;

import app.reactive.ThrowingFunction;

/**
 * Maps a String through DownloadSelectActivity.buildFileInfo; other input fails the cast.
 */
public final class DownloadSelectMapper implements ThrowingFunction {
    public DownloadSelectMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return DownloadSelectActivity.buildFileInfo((String) obj);
    }

    public DownloadSelectMapper(int i) {
    }
}
