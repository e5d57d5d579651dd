package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import function.ErrorFunction;

/**
 * Routes a Throwable to TrashActivity.logTrashError and returns its result unchanged.
 */
public final class TrashErrorAdapter implements ErrorFunction {
    public TrashErrorAdapter() {}

    @Override
    public final Object invoke(Object value) {
        return TrashActivity.logTrashError((Throwable) value);
    }

    public TrashErrorAdapter(int i) {}
}
