/*
 * Orders any two Comparable values by the first one's compareTo; emitValue uses it so values at or
 * past the expected one match.
 */
package app.lifecycle;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {

    public NaturalOrderComparator() {
    }

    @Override
    @SuppressWarnings("all")
    public final int compare(final Comparable<Object> o1, final Comparable<Object> o2) {
        return o1.compareTo(o2);
    }

    public NaturalOrderComparator(final int unused) {
    }
}
