/*
 * Kotlin function that casts its argument to Throwable and returns the result of
 * TrashActivity.logFolderError.
 */
package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import kotlin.jvm.functions.Function1;

public final class TrashErrorHandler implements Function1 {
    public TrashErrorHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TrashActivity.logFolderError((Throwable) obj);
    }

    public TrashErrorHandler(int i) {
    }
}
