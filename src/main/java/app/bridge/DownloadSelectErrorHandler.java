/*
 * Stateless RxJava consumer that casts each error to Throwable and passes it to
 * DownloadSelectActivity.printError.
 */
package app.bridge;

import com.tellevo.file.activity.DownloadSelectActivity;

public final class DownloadSelectErrorHandler implements io.reactivex.rxjava3.functions.Consumer {
    public DownloadSelectErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        DownloadSelectActivity.printError((Throwable) throwable);
    }

    public DownloadSelectErrorHandler(int i) {
    }
}
