package collection;

import android.util.SparseArray;

/**
 * Values keyed by int (the facet titles of the app list, keyed by category id).
 */
public class IntMap<V> extends SparseArray<V> {
    public IntMap() {
        super();
    }
}
