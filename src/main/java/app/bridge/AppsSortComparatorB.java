/*
 * Raw comparator that casts both arguments to ItemRecord and returns
 * AppsActivity.compareByUpdateTimeDesc; any other argument type throws ClassCastException.
 */
package app.bridge;

import com.tellevo.file.activity.AppsActivity;

import java.util.Comparator;

import app.model.ItemRecord;

public final class AppsSortComparatorB implements Comparator {
    public AppsSortComparatorB() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return AppsActivity.compareByUpdateTimeDesc((ItemRecord) obj, (ItemRecord) obj2);
    }

    public AppsSortComparatorB(int i) {
    }
}
