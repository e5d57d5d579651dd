package app.bridge;

import com.tellevo.file.activity.TrashActivity;

import function.ErrorFunction;

/**
 * Maps a TrashActivity through TrashActivity.trashObservableOf; any other value throws
 * ClassCastException.
 */
public final class TrashActivityAdapter implements ErrorFunction {
    public TrashActivityAdapter() {}

    @Override
    public final Object invoke(Object value) {
        return TrashActivity.trashObservableOf((TrashActivity) value);
    }

    public TrashActivityAdapter(int i) {}
}
