/*
 * Raw comparator that casts both arguments to ItemRecord and returns
 * AppsActivity.compareByInstallTimeDesc; any other argument type throws ClassCastException.
 */
package app.bridge;

import com.tellevo.file.activity.AppsActivity;

import java.util.Comparator;

import app.model.ItemRecord;

public final class AppsSortComparatorA implements Comparator {
    public AppsSortComparatorA() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return AppsActivity.compareByInstallTimeDesc((ItemRecord) obj, (ItemRecord) obj2);
    }

    public AppsSortComparatorA(int i) {
    }
}
