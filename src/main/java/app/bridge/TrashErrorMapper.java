package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import app.function.ErrorFunction;

/**
 * Hands the Throwable to TrashActivity.logSelectionError and returns its result unchanged.
 */
public final class TrashErrorMapper implements ErrorFunction {
    public TrashErrorMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TrashActivity.logSelectionError((Throwable) obj);
    }

    public TrashErrorMapper(int i) {
    }
}
