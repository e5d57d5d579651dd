/*
 * Kotlin Function1 that casts its argument to TrashActivity and returns
 * TrashActivity.trashObservableOf for that instance.
 */
package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import kotlin.jvm.functions.Function1;

public final class TrashActivityAdapter implements Function1 {
    public TrashActivityAdapter() {}

    @Override
    public final Object invoke(Object value) {
        return TrashActivity.trashObservableOf((TrashActivity) value);
    }

    public TrashActivityAdapter(int i) {}
}
