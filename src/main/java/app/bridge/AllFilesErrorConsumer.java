/*
 * RxJava error Consumer for AllFilesFilterActivity; each value is cast to Throwable, so a
 * non-Throwable value throws ClassCastException before logError2 is reached.
 */
package app.bridge;

import com.tellevo.file.activity.AllFilesFilterActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs through AllFilesFilterActivity.logError2; AllFilesErrorLogger uses logError instead.
 */
public final class AllFilesErrorConsumer implements Consumer {
    public AllFilesErrorConsumer() {}

    @Override
    public final void accept(Object value) {
        AllFilesFilterActivity.logError2((Throwable) value);
    }

    public AllFilesErrorConsumer(int i) {}
}
