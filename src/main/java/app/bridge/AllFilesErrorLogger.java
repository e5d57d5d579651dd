package app.bridge;

import com.tellevo.file.activity.AllFilesFilterActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Forwards a Throwable to AllFilesFilterActivity.logError; non-Throwable values fail the cast.
 */
public final class AllFilesErrorLogger implements Consumer {
    public AllFilesErrorLogger() {}

    @Override
    public final void accept(Object value) {
        AllFilesFilterActivity.logError((Throwable) value);
    }

    public AllFilesErrorLogger(int i) {}
}
