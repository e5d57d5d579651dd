package app.bridge;

import com.tellevo.file.activity.AllFilesFilterActivity$3;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Forwards a Throwable to AllFilesFilterActivity$3.logError; non-Throwable values fail the cast.
 */
public final class AllFilesErrorLogger implements Consumer {
    public AllFilesErrorLogger() {}

    @Override
    public final void accept(Object value) {
        AllFilesFilterActivity$3.logError((Throwable) value);
    }

    public AllFilesErrorLogger(int i) {}
}
