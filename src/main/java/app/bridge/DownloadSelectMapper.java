/*
 * Stateless RxJava mapping function that casts each input to String and returns
 * DownloadSelectActivity.getFileInfo for it.
 */
package app.bridge;

import com.tellevo.file.activity.DownloadSelectActivity;

import io.reactivex.rxjava3.functions.Function;

public final class DownloadSelectMapper implements Function {
    public DownloadSelectMapper() {
    }

    @Override
    public final Object apply(Object input) {
        return DownloadSelectActivity.getFileInfo((String) input);
    }

    public DownloadSelectMapper(int i) {
    }
}
