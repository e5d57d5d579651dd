/*
 * Kotlin function that casts its argument to Throwable and returns the result of
 * TrashActivity.logSelectionError.
 */
package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import kotlin.jvm.functions.Function1;

public final class TrashErrorMapper implements Function1 {
    public TrashErrorMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TrashActivity.logSelectionError((Throwable) obj);
    }

    public TrashErrorMapper(int i) {
    }
}
