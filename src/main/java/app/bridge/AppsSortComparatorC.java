/*
 * Raw comparator that casts both arguments to ItemRecord and returns
 * AppsActivity.compareByPackageName; any other argument type throws ClassCastException.
 */
package app.bridge;

import com.tellevo.file.activity.AppsActivity;

import java.util.Comparator;

import app.model.ItemRecord;

public final class AppsSortComparatorC implements Comparator {
    public AppsSortComparatorC() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return AppsActivity.compareByPackageName((ItemRecord) obj, (ItemRecord) obj2);
    }

    public AppsSortComparatorC(int i) {
    }
}
