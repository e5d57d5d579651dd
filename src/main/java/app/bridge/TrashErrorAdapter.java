/*
 * Kotlin Function1 that casts its argument to Throwable and returns the value of
 * TrashActivity.logTrashError for it.
 */
package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import kotlin.jvm.functions.Function1;

public final class TrashErrorAdapter implements Function1 {
    public TrashErrorAdapter() {}

    @Override
    public final Object invoke(Object value) {
        return TrashActivity.logTrashError((Throwable) value);
    }

    public TrashErrorAdapter(int i) {}
}
