/*
 * Stateless RxJava consumer that casts each error to Throwable and passes it to
 * MarkdownViewerActivity.logError.
 */
package app.bridge;

import com.tellevo.file.activity.MarkdownViewerActivity;

public final class MarkdownErrorHandler implements io.reactivex.rxjava3.functions.Consumer {
    public MarkdownErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        MarkdownViewerActivity.logError((Throwable) throwable);
    }

    public MarkdownErrorHandler(int i) {
    }
}
