package apng;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * The rendered frames of one drawable, by frame index.
 */
public class FrameCache {
    private final SparseArray<Bitmap> frames = new SparseArray<>();

    public synchronized void put(int index, Bitmap bitmap) {
        frames.put(index, bitmap);
    }

    public synchronized Bitmap get(int index) {
        return frames.get(index);
    }

    public synchronized void clear() {
        frames.clear();
    }
}
